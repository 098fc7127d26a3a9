/*
 * Binds an after-sales list in a RecyclerView where each row is either an article whose amount can
 * be picked or a summary of a chosen entry. getItemViewType picks a view type from the item's
 * class, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Types it
 * does not know pass to ListItemAdapter. In RETOURE mode, entries that are not returnable are
 * dimmed and disabled, and their listeners are removed. updateSelectAllState scans the selected
 * amounts and reports through selectionListener whether every article is fully selected.
 */
package app.aftersales.select

import collections.CollectionUtils
import app.binding.ItemAfterSalesSummaryBinding
import app.dispatch.ViewStringHelpers
import app.image2.RetrieverProvider
import aftersales.AfterSalesArticleItem
import listeners.TriState
import app.ui3.DispatchingCallback
import app.view.util.ViewHelpers
import android.view.View
import android.view.ViewGroup
import recycler.BaseViewHolder
import com.bumptech.glide.manager.RequestManagerRetriever
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.Image
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.ThumbnailView
import app.aftersales.AfterSalesActionType
import app.list.ListItemAdapter

/**
 * Article holders read mode back through their adapter, and only RETOURE makes an entry's
 * returnable flag matter.
 */
class AfterSalesArticleAdapter(
    val mode: AfterSalesActionType
) : ListItemAdapter() {
    /**
     * Receives the select-all result from updateSelectAllState; while it is null, that result is
     * dropped.
     */
    var selectionListener: DispatchingCallback? = null

    /**
     * Article items use view type 1337 and summary items 1338; these must match the cases in
     * onCreateViewHolder, and other items fall back to the base adapter.
     */
    override fun getItemViewType(i: Int): Int {
        val obj = items[i]
        return when (obj) {
            is AfterSalesArticleItem -> {
                1337
            }
            is AfterSalesSummaryItem -> {
                1338
            }
            else -> {
                super.getItemViewType(i)
            }
        }
    }

    override fun onLoadFailed(str: String?) {}

    override fun onBindViewHolder(baseViewHolder: BaseViewHolder, i: Int) {
        val items = items
        if (baseViewHolder is AfterSalesArticleViewHolder) {
            val afterSalesArticleViewHolder = baseViewHolder
            val afterSalesArticleItem = items[i] as AfterSalesArticleItem
            afterSalesArticleViewHolder.item = afterSalesArticleItem
            // The holder was built with this adapter in onCreateViewHolder, so this is the same
            // mode as this adapter's own.
            val afterSalesArticleAdapter = afterSalesArticleViewHolder.adapter
            val actionType = afterSalesArticleAdapter.mode
            val entry = afterSalesArticleItem.entry
            // Only blocked rows lose their plus, minus, thumbnail and checkbox listeners here;
            // this branch sets no listener back.
            if (actionType == AfterSalesActionType.RETOURE && !entry.isReturnable) {
                afterSalesArticleViewHolder.getBinding().plusButton.setOnClickListener(null)
                afterSalesArticleViewHolder.getBinding().minusButton.setOnClickListener(null)
                afterSalesArticleViewHolder.getBinding().thumbnail.setOnClickListener(null)
                afterSalesArticleViewHolder.getBinding().checkbox.onCheckedChangeListener = null
            }
            val checkBox = afterSalesArticleViewHolder.getBinding().checkbox
            val actionType2 = afterSalesArticleAdapter.mode
            val actionType3 = AfterSalesActionType.RETOURE
            // The checkbox is enabled unless the mode is RETOURE and the entry is not returnable;
            // e.g. RETOURE with a non-returnable entry gives false, so the checkbox is disabled
            // and then drawn at 0.3 alpha.
            var z = actionType2 != actionType3 || entry.isReturnable
            checkBox.isEnabled = z
            val checkBox2 = afterSalesArticleViewHolder.getBinding().checkbox
            // This is the same condition as above, computed again to choose the checkbox alpha.
            z = if (afterSalesArticleAdapter.mode != actionType3) true else entry.isReturnable
            checkBox2.alpha = if (z) 1.0f else 0.3f
            afterSalesArticleViewHolder.getBinding().articleNumberText.setText(entry.articleNumber)
            val recyclerView: ThumbnailView = afterSalesArticleViewHolder.getBinding().thumbnail

            // A new unsynchronized lazy is made on each bind; its value from RetrieverProvider
            // gives a request manager for this row's context, which loads the thumbnail.
            val lazy = lazy(LazyThreadSafetyMode.NONE, RetrieverProvider)
            val itemView: View = afterSalesArticleViewHolder.itemView
            val c = itemView.context
            val requestManager = lazy.value.get(c)
            recyclerView.loadImage(requestManager, entry.thumbnail)
            afterSalesArticleViewHolder.getBinding().descriptionText.setText(entry.articleDescription)
            // The ordered amount is shown through the localized after_sales_article_amount text,
            // with the amount as its argument.
            afterSalesArticleViewHolder.getBinding().orderedAmountText.setText(LocalizationManager.localizeWithArgs(
                "after_sales_article_amount",
                entry.amountOrdered
            ).toString())
            afterSalesArticleViewHolder.getBinding().selectedAmountText.setText(afterSalesArticleItem.selectedAmount.toString())
            // The minus button, thumbnail, selected amount and article number are fully opaque
            // only when something is selected and the row is not blocked; e.g. 0 selected dims
            // them all to 0.3.
            if (afterSalesArticleItem.selectedAmount != 0 && (afterSalesArticleAdapter.mode != actionType3 || entry.isReturnable)) {
                afterSalesArticleViewHolder.getBinding().minusButton.setAlpha(1.0f)
                afterSalesArticleViewHolder.getBinding().thumbnail.setAlpha(1.0f)
                afterSalesArticleViewHolder.getBinding().selectedAmountText.setAlpha(1.0f)
                afterSalesArticleViewHolder.getBinding().articleNumberText.setAlpha(1.0f)
            } else {
                afterSalesArticleViewHolder.getBinding().minusButton.setAlpha(0.3f)
                afterSalesArticleViewHolder.getBinding().thumbnail.setAlpha(0.3f)
                afterSalesArticleViewHolder.getBinding().selectedAmountText.setAlpha(0.3f)
                afterSalesArticleViewHolder.getBinding().articleNumberText.setAlpha(0.3f)
            }
            // The plus button is dimmed once the selected amount equals the ordered amount, e.g. 5
            // of 5, or when the row is blocked.
            if (afterSalesArticleItem.selectedAmount != entry.amountOrdered && (afterSalesArticleAdapter.mode != actionType3 || entry.isReturnable)) {
                afterSalesArticleViewHolder.getBinding().plusButton.setAlpha(1.0f)
            } else {
                afterSalesArticleViewHolder.getBinding().plusButton.setAlpha(0.3f)
            }
            val viewBinder2 = afterSalesArticleViewHolder.getBinding().checkbox
            // Equality is tested first, so the full amount is CHECKED, a partial amount
            // INDETERMINATE and zero UNCHECKED; e.g. 2 of 5 is half-checked, and 0 of 0 counts as
            // CHECKED.
            viewBinder2.state = if (afterSalesArticleItem.selectedAmount == entry.amountOrdered) TriState.CHECKED else if (afterSalesArticleItem.selectedAmount > 0) TriState.INDETERMINATE else TriState.UNCHECKED
            // This is called after the state is set, so the checkbox image shows the new state.
            viewBinder2.updateImage()
        } else if (baseViewHolder is AfterSalesSummaryViewHolder) {
            val afterSalesSummaryViewHolder = baseViewHolder
            val afterSalesSummaryItem = items[i] as AfterSalesSummaryItem
            // On the summary holder the binding is read through value, unlike getBinding() on the
            // article holder.
            val checkBox2 = afterSalesSummaryViewHolder.binding
            checkBox2.value.materialIdText.text = afterSalesSummaryItem.entry.product.materialId
            val recyclerView2: ThumbnailView = checkBox2.value.thumbnail

            val lazy2 = lazy(LazyThreadSafetyMode.NONE, RetrieverProvider)
            val itemView2: View = afterSalesSummaryViewHolder.itemView
            val c2 = itemView2.context
            val requestManager2 = lazy2.value.get(c2)
            // Only the product's first image is used; with no images, the URL passed on is null.
            val images = CollectionUtils.firstOrNull(afterSalesSummaryItem.entry.product.images)
            recyclerView2.loadUrl(requestManager2, (images as Image?)?.thumbNailUrl)
            checkBox2.value.nameText.text = afterSalesSummaryItem.entry.product.name
            // Summary rows show the entry's quantity with the same localized amount text as
            // article rows.
            checkBox2.value.amountText.text =
                LocalizationManager.localizeWithArgs("after_sales_article_amount", afterSalesSummaryItem.entry.quantity).toString()
        } else {
            super.onBindViewHolder(baseViewHolder, i)
        }
    }

    /**
     * The type numbers 1337 and 1338 come from getItemViewType. The article holder gets this
     * adapter so that its binding code can reach mode.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder {
        when (i) {
            1337 -> {
                return AfterSalesArticleViewHolder(this, ViewStringHelpers.inflateView(
                    viewGroup,
                    R.layout.item_after_sales_article,
                    viewGroup,
                    false,
                    "inflate(...)"
                ))
            }
            1338 -> {
                return AfterSalesSummaryViewHolder(ViewStringHelpers.inflateView(
                    viewGroup,
                    R.layout.item_after_sales_summary,
                    viewGroup,
                    false,
                    "inflate(...)"
                ))
            }
            else -> return super.onCreateViewHolder(viewGroup, i)
        }
    }

    companion object {
        /**
         * Tells the selection listener whether every article is selected with its full ordered amount.
         */
        @JvmStatic
        fun updateSelectAllState(afterSalesArticleAdapter: AfterSalesArticleAdapter) {
            // Every item is cast to an article, and the loop stops at the first one selected below
            // its ordered amount. E.g. 3 of 3 followed by 1 of 2 reports false, and an empty list
            // reports true.
            for (obj in afterSalesArticleAdapter.items) {
                val afterSalesArticleItem = obj as AfterSalesArticleItem
                if (afterSalesArticleItem.selectedAmount < afterSalesArticleItem.entry.amountOrdered) {
                    val dispatchingCallback = afterSalesArticleAdapter.selectionListener
                    dispatchingCallback?.setAllSelected(false)
                    return
                }
            }
            val dispatchingCallback2 = afterSalesArticleAdapter.selectionListener
            dispatchingCallback2?.setAllSelected(true)
        }
    }
}
