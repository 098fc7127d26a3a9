package app.subscription

import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.checkout2.EntryViewHolder
import app.checkout2.OrderHistoryItem
import app.cart.checkout.getSelectedCodes
import app.newsletter.InterestItem
import app.view.util.ViewHelpers
import selection.OrderHistoryItemList
import eu.galdarex.bgrouplibrary.activities.address.AddressActivity
import eu.galdarex.bgrouplibrary.activities.order.OrderListActivity
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectArticleFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingFragment

/**
 * The cast applied to target depends on type. A mismatched pair throws ClassCastException on the
 * first toggle. Type 1, the material Chip's own listener that the shrinker merged in, is in
 * LibrarySubscriptionCheckedChangeListener.
 */
open class SubscriptionCheckedChangeListener(
    val target: Any,
    val type: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        when(type) {
            0-> (target as SubscriptionSwitchesViewHolder)
                .btnSave.isEnabled = checked
            2-> (target as AfterSalesSelectArticleFragment).selectAllItems(checked)
            3-> ShippingFragment
                .onCheckedChanged(target as ShippingFragment, button, checked)
            4-> {
                (target as AddressActivity).apply {
                    hasUnsavedChanges = true
                    updateSaveButton()
                }
            }
            5-> (target as InterestItem).checked = checked
            else -> {
                // Every type outside 0 to 5 lands here, so target must be an EntryViewHolder.
                val holder = target as EntryViewHolder
                holder.adapter.selectionCallback?.let { callback ->
                    // The adapter's current row: after a reload the holder may still hold the
                    // previous list's item.
                    val item = holder.adapter.items[holder.bindingAdapterPosition] as OrderHistoryItem
                    if (item.order != null) {
                        item.selected = checked
                        // The callback's target must be an OrderListActivity, or the cast throws.
                        val activity = callback.target as OrderListActivity
                        val count = OrderHistoryItemList(holder.adapter.items).getSelectedCodes().count()
                        // The layout shows while at least one code is selected and is gone at
                        // zero.
                        ViewHelpers.setVisibleOrGone(activity.binding.actionLayout as ConstraintLayout, count > 0)
                    }
                }
            }
        }

    }

}
