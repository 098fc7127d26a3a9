/*
 * Describes one return reason by identifier and title, plus a reasonForNoPickup flag.
 */
package eu.galdarex.bgrouplibrary.data.aftersales

data class ReturnReason(
    val identifier: String,
    val title: String,
    val reasonForNoPickup: Boolean
)
