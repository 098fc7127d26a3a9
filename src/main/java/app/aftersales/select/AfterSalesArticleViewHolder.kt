package app.aftersales.select

import android.view.View
import aftersales.AfterSalesArticleItem
import app.binding.ItemAfterSalesArticleBinding
import listeners.TriState
import recycler.BaseViewHolder

/**
 * Holds an article row: plus and minus change the chosen amount between 0 and the ordered
 * amount, the check box chooses all or nothing; each change rebinds the row and tells the
 * adapter's listener whether everything is chosen.
 */
class AfterSalesArticleViewHolder(val adapter: AfterSalesArticleAdapter, view: View) : BaseViewHolder(view) {
    var item: AfterSalesArticleItem? = null
    private val binding = ItemAfterSalesArticleBinding.bind(view)

    init {
        binding.plusButton.setOnClickListener { change { if (it.selectedAmount < it.entry.amountOrdered) it.selectedAmount++ } }
        binding.minusButton.setOnClickListener { change { if (it.selectedAmount > 0) it.selectedAmount-- } }
        binding.checkbox.onCheckedChangeListener = listeners.OnCheckedChangeListener { state ->
            change { it.selectedAmount = if (state == TriState.CHECKED) it.entry.amountOrdered else 0 }
        }
    }

    fun getBinding(): ItemAfterSalesArticleBinding = binding

    private fun change(update: (AfterSalesArticleItem) -> Unit) {
        val current = item ?: return
        update(current)
        adapter.notifyItemChanged(bindingAdapterPosition)
        AfterSalesArticleAdapter.updateSelectAllState(adapter)
    }
}
