// Stand-in for the Usercentrics consent SDK (no registry serves it): the SDK's answer once it is ready, from the
// consent choices stored on the device.
package com.usercentrics.sdk

data class UsercentricsReadyStatus(
    val shouldCollectConsent: Boolean,
    val consents: List<UsercentricsServiceConsent>,
)
