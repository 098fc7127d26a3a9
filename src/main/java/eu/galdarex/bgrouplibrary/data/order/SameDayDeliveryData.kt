/*
 * Wraps the nullable list of possible same-day delivery options.
 */
package eu.galdarex.bgrouplibrary.data.order

data class SameDayDeliveryData(
    val sameDayDeliveryModeList: List<PossibleSameDayDeliveryObject>?)
