/*
 * Carries an order code together with its predicted delivery address and phone number.
 */
package eu.galdarex.bgrouplibrary.data.order

data class DeliveryPredictUpdate(
    val abstractOrderCode: String,
    val deliveryPredictAddress: String,
    val deliveryPredictPhoneNumber: String
)
