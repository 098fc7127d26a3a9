/*
 * Describes one document entry with two URLs plus language and country codes, and every field may
 * be null.
 */
package eu.galdarex.bgrouplibrary.data.chemical

data class CmDocument(
    val name: String?,
    val code: String?,
    val type: String?,
    val url: String?,
    val secureMediaUrl: String?,
    val languageCode: String?,
    val countryCode: String?
)
