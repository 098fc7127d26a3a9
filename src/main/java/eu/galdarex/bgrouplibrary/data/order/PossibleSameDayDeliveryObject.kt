/*
 * One same-day delivery option for an address, with an optional point of service, stock flag and
 * stock entries.
 */
package eu.galdarex.bgrouplibrary.data.order

import eu.galdarex.bgrouplibrary.data.store.PointOfService
import eu.galdarex.bgrouplibrary.data.user.Address

data class PossibleSameDayDeliveryObject(
        val pointOfService : PointOfService?,
        val stockStatus : Boolean?,
        val address : Address,
        val stocks : List<SameDayDeliveryStockData>?
) {
}
