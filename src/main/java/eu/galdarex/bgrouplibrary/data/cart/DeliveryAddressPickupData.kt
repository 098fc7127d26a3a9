/*
 * Builds the checkout summary's address block from either a delivery address or a pickup store.
 * Both extension functions accept a null receiver and then give a block with only its title key
 * set.
 */
package eu.galdarex.bgrouplibrary.data.cart

import eu.galdarex.bgrouplibrary.data.store.PointOfService
import eu.galdarex.bgrouplibrary.data.user.Address

/**
 * The address block of the checkout summary: a delivery address or a pickup store, with the key of its title.
 */
data class DeliveryAddressPickupData(
    val name: String?,
    val street: String?,
    val postalCode: String?,
    val town: String?,
    val headerCrowdinKey: String
)

/**
 * The company name, not a person's name, fills the name line.
 */
fun Address?.toDeliveryAddressPickupData(): DeliveryAddressPickupData = DeliveryAddressPickupData(
    name = this?.companyName,
    street = this?.street,
    postalCode = this?.postalCode,
    town = this?.town,
    headerCrowdinKey = "checkout_shipping_address_title"
)

fun PointOfService?.toDeliveryAddressPickupData(): DeliveryAddressPickupData =
    DeliveryAddressPickupData(
        name = this?.displayName,
        street = this?.address?.streetAndNumber,
        postalCode = this?.address?.postalCode,
        town = this?.address?.town,
        headerCrowdinKey = "checkout_pickup_address_title"
    )

/**
 * Picks the store only when posSelected is exactly true; null or false gives the delivery address,
 * even if it is null.
 */
fun fromPosOrDeliveryAddressToDeliveryAddressPickupData(
    posSelected: Boolean?,
    deliveryAddress: Address?,
    posAddress: PointOfService?
): DeliveryAddressPickupData =
    if (posSelected == true) posAddress.toDeliveryAddressPickupData() else deliveryAddress.toDeliveryAddressPickupData()
