// Stand-in for the Usercentrics consent SDK (no registry serves it): what the consent banner reports when it closes.
package com.usercentrics.sdk.ui

import app.ui.response.ResponseType
import com.usercentrics.sdk.UsercentricsServiceConsent

data class PredefinedUIResponse(
    val userInteraction: ResponseType,
    val consents: List<UsercentricsServiceConsent>,
    val controllerId: String,
)
