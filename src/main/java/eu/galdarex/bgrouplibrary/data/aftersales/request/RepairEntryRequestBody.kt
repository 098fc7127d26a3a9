/*
 * Holds one repair entry: complaint code, warranty and repaired flags, plus three nullable texts.
 */
package eu.galdarex.bgrouplibrary.data.aftersales.request

/**
 * Not a data class, so equal fields don't make instances equal.
 */
class RepairEntryRequestBody(
    val complaintCode: String,
    val warrantyRepair: Boolean,
    val isRepaired: Boolean,
    val serialNumber: String?,
    val additionalText: String?,
    val accessoryParts: String?
)
