/*
 * Carries a newsletter registration's details with status flags and an optional list of error
 * strings.
 */
package eu.galdarex.bgrouplibrary.data.newsletter.responses

import eu.galdarex.bgrouplibrary.data.newsletter.NewsletterInterest

/**
 * Only the four Boolean flags are non-null; every other field, including email, may be null.
 */
data class RegisterNewsletterResponse (
    val companyName: String?,
    val gender: String?,
    val firstname: String?,
    val lastname: String?,
    val email: String?,
    val subscribe: Boolean,
    val interests: List<NewsletterInterest>?,
    val savedSuccessfully: Boolean,
    val language: String?,
    val customerNumber: String?,
    val recipientFound: Boolean,
    val preferenceCenter: Boolean,
    val errors: List<String>?
)
