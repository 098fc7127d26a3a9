/*
 * Pairs a newsletter interest id with its display name.
 */
package eu.galdarex.bgrouplibrary.data.newsletter

data class NewsletterInterest(
    val id: String,
    val name: String
)
