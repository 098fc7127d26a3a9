/*
 * Renders the advice step list. Each item class maps to its own view type, holder and layout, and
 * any other item falls back to ListItemAdapter. Answer and product holders are wired to the
 * handlers held in answerListener and productListener, and binding fills each holder from its
 * item.
 */
package app.ui3

import android.view.LayoutInflater
import android.view.ViewGroup
import app.list.ListItemAdapter
import app.product.adapter.CartEntry
import com.bumptech.glide.RequestManager
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import recycler.BaseViewHolder

class FactFinderAdviceStepAdapter(private val glide: RequestManager, private val company: SalesCompany?,
                                   private val user: User?) : ListItemAdapter() {
    var answerListener: AnswerSelectedHandler? = null
    var productListener: AdviceStepCallback? = null

    /**
     * Types 201 to 204 are matched again in onCreateViewHolder, so both places must change
     * together.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is QuestionItem -> 201
            is AnswerItem -> 202
            is ProductItem -> 203
            is OtherItem -> 204
            else -> super.getItemViewType(position)
        }
    }

    /**
     * The listeners are read when a holder is created, so they need to be set before the list
     * first builds holders; holders created earlier keep the value they got.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            201 -> QuestionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_search_advisor_question, parent, false))
            202 -> AnswerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_search_advisor_answer, parent, false), answerListener)
            203 -> ChoiceView(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_fact_finder_product_teaser, parent, false), productListener)
            204 -> PlaceholderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_step_end, parent, false))
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        when (viewHolder) {
            is QuestionViewHolder -> {
                val item = items[position] as QuestionItem
                // Title and step text come from localized templates filled with the item's query
                // and step number.
                viewHolder.titleView.text = LocalizationManager.localizeWithArgs("search_factfinder_advice_question_title", item.query).toString()
                viewHolder.stepView.text = LocalizationManager.localizeWithArgs("search_factfinder_advice_question_step", item.stepNumber).toString()
                viewHolder.descriptionView.text = item.description
            }

            is AnswerViewHolder -> {
                val item = items[position] as AnswerItem
                // Stored so the holder's click listener reports this item's answer.
                viewHolder.answer = item
                val textData = item.answer.textData
                viewHolder.thumbnail.loadUrl(glide, textData.img)
                viewHolder.headlineView.text = textData.headline
            }

            is ChoiceView -> {
                val item = items[position] as ProductItem
                viewHolder.productItem = item
                viewHolder.productView.bindProduct(glide, CartEntry(item.product, 11), company, user)
            }

            // Placeholder rows need no binding; every other holder the base adapter created is
            // bound by it.
            !is PlaceholderViewHolder ->
                super.onBindViewHolder(viewHolder, position)
        }
    }

    override fun onLoadFailed(message: String?) {}
}
