package eu.galdarex.bgrouplibrary.data.aftersales

import eu.galdarex.bgrouplibrary.data.user.Address

/**
 * Being a data class, equality and hashCode include the var fields, so mutating one changes both;
 * pickupDateFormatted is never recomputed from pickupDate. afterSalesType is the step the backend
 * expects next.
 */
data class UpdateAfterSalesProcessData(
    val code: String,
    val entries: List<AfterSalesEntry>,
    val typeOfComplaint: ComplaintType,
    var processingType: ProcessingType,
    var pickupType: PickUpType,
    val customerOrderNumber: String,
    val postalCodeRegEx: String,
    var complaintReasonIdentifier: String?,
    var usersComment: String?,
    var packageType: PackageType?,
    var numberOfPackages: Int?,
    var packageWeight: Int?,
    var pickupDate: Long?,
    var pickupAddress: Address?,
    val pickupDateFormatted: String?,
    val afterSalesType: Int
)
