package app.core3

/**
 * Opens the form for changing a subscription's shipping address.
 */
interface ButtonTypeMapper {

    fun showEditShippingAddress()
}
