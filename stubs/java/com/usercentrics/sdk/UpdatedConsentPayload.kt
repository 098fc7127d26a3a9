// Stand-in for the Usercentrics consent SDK (no registry serves it): the event sent to listeners after consents are saved.
package com.usercentrics.sdk

data class UpdatedConsentPayload(
    val controllerId: String,
    val status: String,
    val uspString: String,
    val consents: List<UsercentricsServiceConsent>,
)
