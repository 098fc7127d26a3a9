/*
 * Bundles an optional point of service and delivery mode with a mutable express flag and phone.
 */
package eu.galdarex.bgrouplibrary.data.order

import eu.galdarex.bgrouplibrary.data.store.PointOfService

/**
 * JvmOverloads lets Java callers leave out the trailing express flag and phone.
 */
data class DeliveryForm @JvmOverloads constructor(
    val pos: PointOfService?,
    val deliveryMode: DeliveryMode?,
    var extraExpress: Boolean = false,
    var phone: String? = null
)
