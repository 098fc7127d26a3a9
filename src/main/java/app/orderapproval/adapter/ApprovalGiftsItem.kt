/*
 * A list row for the gift campaign section. It carries the campaign live data, user, order number,
 * editable flag, approval activity and gift callbacks. Rows match on id, the live data object,
 * user, order number and editable flag. activity and giftsAdapter are left out of the match.
 */
package app.orderapproval.adapter

import androidx.lifecycle.MutableLiveData
import app.address.adapter.OrderDetailApprovalCallbacks as OrderApprovalCallbacks
import app.list.ListItem
import eu.galdarex.bgrouplibrary.repository.GiftCampaignData
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity
import eu.galdarex.bgrouplibrary.data.user.User

class ApprovalGiftsItem(internal val liveData: MutableLiveData<GiftCampaignData>, internal val user: User, internal val orderNumber: String, internal val editable: Boolean,
                        internal val activity: OrderDetailApprovalActivity, internal val giftsAdapter: OrderApprovalCallbacks) : ListItem("approvalGifts") {

    override fun isSameItem(other: ListItem) = other is ApprovalGiftsItem && id == other.id && liveData == other.liveData && user == other.user
            && orderNumber == other.orderNumber && editable == other.editable
}
