/*
 * Item for one editable order entry row. It bundles everything OrderDetailEntriesApprovalAdapter
 * hands to the cart-entry holder when binding that row.
 */
package app.orderapproval.adapter

import androidx.lifecycle.MutableLiveData
import app.list.ListItem
import com.bumptech.glide.RequestManager
import app.tasks.RequestCounter
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.data.user.User

class OrderDetailEntryApprovalItem(
    val salesCompany: SalesCompany?,
    val user: User?,
    val requestManager: RequestManager?,
    val entry: OrderEntry?,
    val approvalEnabled: Boolean,
    val ccm: MutableLiveData<Any?>,
    val activity: OrderDetailApprovalActivity,
    val department: Department?,
    val giftRemover: RequestCounter
) : ListItem(entry?.entryNumber.toString()) {

    /**
     * Matches on entry equality only; changes to flags, user or live data are ignored.
     */
    override fun isSameItem(otherItem: ListItem): Boolean = otherItem is OrderDetailEntryApprovalItem && this.entry == (otherItem as OrderDetailEntryApprovalItem).entry
}
