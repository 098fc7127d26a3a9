/*
 * Holds an optional custom consent type and a nullable flag defaulting to false.
 */
package eu.galdarex.bgrouplibrary.data.userconsent

data class CustomConsent(val customConsentTypes: CustomConsentTypes?, val status: Boolean? = false)
