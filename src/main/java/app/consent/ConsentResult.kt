package app.consent

import com.usercentrics.sdk.UsercentricsServiceConsent

/** The consent banner's outcome: type 1 accept all, 2 deny all, 3 granular, 4 no interaction. */
data class ConsentResult(val controllerId: String, val type: Int, val consents: List<UsercentricsServiceConsent>?)
