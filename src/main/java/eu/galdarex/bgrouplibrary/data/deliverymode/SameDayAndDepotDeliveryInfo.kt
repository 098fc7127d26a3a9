/*
 * Holds three flags: whether same-day delivery is active, and whether depot delivery is active or
 * delayed.
 */
package eu.galdarex.bgrouplibrary.data.deliverymode

data class SameDayAndDepotDeliveryInfo(
    val sameDayDeliveryActive: Boolean,
    val depotDeliveryActive: Boolean,
    val depotDeliveryDelayed: Boolean
)
