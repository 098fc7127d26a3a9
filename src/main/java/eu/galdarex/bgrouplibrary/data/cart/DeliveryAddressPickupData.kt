package eu.galdarex.bgrouplibrary.data.cart

import eu.galdarex.bgrouplibrary.data.store.PointOfService
import eu.galdarex.bgrouplibrary.data.user.Address

/**
 * A null address still gives a result with every field null, but the title key is always set.
 */
fun Address?.toDeliveryAddressPickupData(): DeliveryAddressPickupData = DeliveryAddressPickupData(
    companyName = this?.companyName,
    title = this?.street,
    postalCode = this?.postalCode,
    town = this?.town,
    titleKey = "checkout_shipping_address_title"
)

fun PointOfService?.toDeliveryAddressPickupData(): DeliveryAddressPickupData =
    DeliveryAddressPickupData(
        companyName = this?.displayName,
        title = this?.address?.streetAndNumber,
        postalCode = this?.address?.postalCode,
        town = this?.address?.town,
        titleKey = "checkout_pickup_address_title"
    )

fun fromPosOrDeliveryAddressToDeliveryAddressPickupData(
    posSelected: Boolean?,
    deliveryAddress: Address?,
    posAddress: PointOfService?
): DeliveryAddressPickupData =
    if (posSelected == true) posAddress.toDeliveryAddressPickupData() else deliveryAddress.toDeliveryAddressPickupData()
