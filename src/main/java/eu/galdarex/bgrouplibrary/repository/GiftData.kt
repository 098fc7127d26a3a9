/*
 * One gift: its article, id, threshold with info text, optional gift price and unavailability
 * notes.
 */
package eu.galdarex.bgrouplibrary.repository

data class GiftData(
    val article: GiftArticleEntryData?,
    val id: String?,
    val thresholdInfo: String?,
    val threshold: Double?,
    val giftPrice: String?,
    val hasGiftPrice: Boolean?,
    val notAvailableInfo: List<String>?
)
