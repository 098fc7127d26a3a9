/*
 * Carries a newsletter recipient's profile details together with flags for whether it was saved
 * and found.
 */
package eu.galdarex.bgrouplibrary.data.newsletter.responses

import eu.galdarex.bgrouplibrary.data.newsletter.NewsletterInterest

/**
 * Only email and the two flags are non-null; the name, company, gender, interests and customer
 * number fields may be null.
 */
data class NewsletterRecipientResponse(
    val email: String,
    val savedSuccessfully: Boolean,
    val recipientFound: Boolean,
    val companyName: String?,
    val gender: String?,
    val firstname: String?,
    val lastname: String?,
    val interests: List<NewsletterInterest>?,
    val customerNumber: String?
)
