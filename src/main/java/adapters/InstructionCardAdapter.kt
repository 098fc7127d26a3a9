package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.chemical.adapter.ChemicalDocumentItem
import app.list.ListItemAdapter
import eu.galdarex.bgrouplibrary.R
import recycler.BaseViewHolder

/** A chemical product's workplace instruction cards: one row per document, its name and language. */
class InstructionCardAdapter : ListItemAdapter() {

    override fun getItemViewType(position: Int): Int =
        if (items[position] is ChemicalDocumentItem) DOCUMENT_ROW else super.getItemViewType(position)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == DOCUMENT_ROW) BaseViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_instruction_card, viewGroup, false))
        else super.onCreateViewHolder(viewGroup, viewType)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        if (item is ChemicalDocumentItem) {
            holder.itemView.findViewById<TextView>(R.id.instruction_card_name).text = item.document.name
            holder.itemView.findViewById<TextView>(R.id.instruction_card_language).text = item.document.languageCode
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /** The cards come in whole with the product's details, so there is no further page to fail. */
    override fun onLoadFailed(nextId: String) {
    }

    companion object {
        const val DOCUMENT_ROW = 241
    }
}
