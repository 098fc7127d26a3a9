/*
 * Pairs a consent status with Usercentrics service consents, which may be null.
 */
package eu.galdarex.bgrouplibrary.data.userconsent

import com.usercentrics.sdk.UsercentricsServiceConsent

data class Consent(val status: ConsentStatus, val consents: List<UsercentricsServiceConsent>?)
