/*
 * A list row for the delivery prediction, carrying the order, the user and the prediction
 * parameters. Rows match when their ids agree and the order's prediction address and phone number
 * are equal. user and deliveryPredict are not compared.
 */
package app.orderapproval.adapter

import android.text.TextUtils
import app.address.adapter.OrderApprovalParams
import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import eu.galdarex.bgrouplibrary.data.user.User

class ApprovalDeliveryPredictItem(internal val order: OrderHistoryDetail.Order, internal val user: User, internal val deliveryPredict: OrderApprovalParams) : ListItem("approvalDeliveryPredict") {

    override fun isSameItem(other: ListItem) = other is ApprovalDeliveryPredictItem && other.id == id
            && TextUtils.equals(other.order.deliveryPredictAddress, order.deliveryPredictAddress)
            && TextUtils.equals(other.order.deliveryPredictPhoneNumber, order.deliveryPredictPhoneNumber)
}
