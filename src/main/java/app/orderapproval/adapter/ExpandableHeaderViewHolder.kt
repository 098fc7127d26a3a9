/*
 * View holder for a more/less information header. A click anywhere on its root goes to an
 * ActionClickListener, and bindCollapseText sets the label text.
 */
package app.orderapproval.adapter

import android.widget.FrameLayout
import android.widget.TextView
import app.addresses.adapter.ActionClickListener
import app.dispatch.ArticlesBinding
import app.ui4.ItemAdapter
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import recycler.BaseViewHolder

class ExpandableHeaderViewHolder(binding: ArticlesBinding, val adapter: ItemAdapter) : BaseViewHolder(
    binding.root as FrameLayout?
) {
    /**
     * Must be assigned before bindCollapseText runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var collapseItem: ArticleListItem

    val textView: TextView

    init {
        textView = binding.label as TextView
        (binding.root as FrameLayout).setOnClickListener(ActionClickListener(this,16))
    }

    /**
     * A selected item shows the more-information key, an unselected one the less-information key.
     */
    fun bindCollapseText() {
        textView.setText(
            LocalizationManager.localize(
                if ((collapseItem as ArticleListItem).selected) "order_detail_more_information" else "order_detail_less_information"
            ).toString()
        )
    }
}
