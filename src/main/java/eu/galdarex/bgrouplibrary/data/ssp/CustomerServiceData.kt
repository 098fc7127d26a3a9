/*
 * Splits CustomerService entries into available and booked lists, either of which may be null.
 */
package eu.galdarex.bgrouplibrary.data.ssp

data class CustomerServiceData(
    val available: List<CustomerService>?,
    val booked: List<CustomerService>?
)
