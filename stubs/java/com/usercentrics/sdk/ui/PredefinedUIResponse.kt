// Stand-in for the Usercentrics consent SDK (no registry serves it): what the consent screen returns when it closes.
package com.usercentrics.sdk.ui

import com.usercentrics.sdk.UsercentricsServiceConsent

/** [a] is the user's interaction (its ordinal picks the result type), [b] the resulting consents, [c] the controller id. */
data class PredefinedUIResponse(
    val a: Enum<*>,
    val b: List<UsercentricsServiceConsent>,
    val c: String,
)
