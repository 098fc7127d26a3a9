/*
 * Carries the fields of a newsletter registration; only email and subscribe cannot be null.
 */
package eu.galdarex.bgrouplibrary.data.newsletter.requests

import eu.galdarex.bgrouplibrary.data.newsletter.NewsletterInterest

/**
 * No parameter has a default, so callers must pass all eight, even as null.
 */
data class RegisterNewsletterRequest(
    val email: String,
    val firstname: String?,
    val lastname: String?,
    val gender: String?,
    val companyName: String?,
    val customerNumber: String?,
    val interests: List<NewsletterInterest>?,
    val subscribe: Boolean
)
