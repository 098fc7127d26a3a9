/*
 * Groups four nullable strings, so any field, including cmsId, may be absent.
 */
package eu.galdarex.bgrouplibrary.data.ssp

data class CustomerService(
    val customerServiceName: String?,
    val customerServiceNumber: String?,
    val customerServiceUrl: String?,
    val cmsId: String?
)
