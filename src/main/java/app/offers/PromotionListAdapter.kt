/*
 * Binds promotion rows in CutCornerView cells and leaves every other item type to the base
 * adapter. Each row shows the start date, the entry count and the validity, marks promotions not
 * yet shown with a new-offer badge, and dispatches its promotion when clicked.
 */
package app.offers

import android.support.v4.media.session.ColumnIndexUtils
import eu.galdarex.bgrouplibrary.R

import android.view.ViewGroup
import app.cart.checkout.getValidityText
import app.common.MainApplication
import app.ui4.ItemAdapter
import app.dispatch.ViewStringHelpers.setFormattedText
import app.handlers.OnClickDispatcher
import app.view.util.setInvisible
import app.view.util.setVisible
import app.view.util.getLayoutInflater
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.CutCornerView

class PromotionListAdapter : ItemAdapter() {

    /**
     * Returns the view type for the given position.
     */
    override fun getItemViewType(position: Int): Int {
        // Only PromotionListItem gets type 11, which must match the case in onCreateViewHolder.
        when (items[position]) {
            is PromotionListItem -> return 11
        }

        return super.getItemViewType(position)
    }

    /**
     * Delegate view bindings to specific view holders.
     */
    override fun onBindViewHolder(baseHolder: BaseViewHolder, position: Int) {

        if (baseHolder is PromotionListViewHolder) {
            val item = items[position] as PromotionListItem

            with(baseHolder.itemView as CutCornerView) {
                // The position is read at bind time: only the first row gets the top-right flag
                // and only the last row the bottom-left one, and in a one-row list both flags are
                // set.
                topRight = baseHolder.getAdapterPosition() == 0
                bottomLeft = baseHolder.getAdapterPosition() == baseHolder.adapter.items.size - 1

                val promotion = item.promotion

                setOnClickListener(OnClickDispatcher(promotion, 18))

                setFormattedText("offer_list_cell_title", arrayOf<Any?>(ColumnIndexUtils.formatDate(MainApplication.appInstance, promotion.startDate.value)), baseHolder.titleView.value)
                setFormattedText("offer_list_cell_number_of_entries", arrayOf<Any?>(promotion.entryCount.toString()), baseHolder.entriesView.value)
                baseHolder.validityView.value.setText(promotion.getValidityText())

                // A promotion not yet shown gets the localized new-offer badge; a shown one hides
                // the badge, so a recycled row never keeps an old badge.
                val seen = promotion.shown

                val badge = baseHolder.badgeView.value

                if (!seen) {
                    badge.setText(LocalizationManager.localize("offer_list_new_offer").toString())
                    badge.setVisible()
                } else {
                    badge.setInvisible()
                }
            }
        } else {
            super.onBindViewHolder(baseHolder, position)
        }
    }

    /**
     * Delegate creating view holders to specific view holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Type 11 must match getItemViewType. The holder receives this adapter, whose item count
        // the bind uses for the last-row check. Other types go to the base adapter, which must not
        // return null.
        return when (viewType) {
            11 -> {
                val itemView = parent.getLayoutInflater().inflate(R.layout.item_offer, parent, false)
                val viewHolder = PromotionListViewHolder(
                    this,
                    itemView
                )
                viewHolder
            }
            else -> super.onCreateViewHolder(parent, viewType)!!
        }
    }
}
