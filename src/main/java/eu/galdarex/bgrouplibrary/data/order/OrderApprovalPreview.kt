/*
 * Wraps the order approval count in a single-field data object.
 */
package eu.galdarex.bgrouplibrary.data.order

data class OrderApprovalPreview(
    val orderApprovalCount: Int
)
