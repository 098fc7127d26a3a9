/*
 * Holds the list of newsletter interests as a single response object.
 */
package eu.galdarex.bgrouplibrary.data.newsletter.responses

import eu.galdarex.bgrouplibrary.data.newsletter.NewsletterInterest

data class NewsletterInterestResponse(
    val interests: List<NewsletterInterest>
)
