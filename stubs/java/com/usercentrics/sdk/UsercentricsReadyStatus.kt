// Stand-in for the Usercentrics consent SDK (no registry serves it): the status handed to the ready callback.
package com.usercentrics.sdk

data class UsercentricsReadyStatus(
    val shouldCollectConsent: Boolean,
    val consents: List<UsercentricsServiceConsent>,
)
