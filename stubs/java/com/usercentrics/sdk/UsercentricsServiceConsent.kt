// Stand-in for the Usercentrics consent SDK (no registry serves it): one service's consent as stored on the device.
package com.usercentrics.sdk

data class UsercentricsServiceConsent(
    val templateId: String,
    val status: Boolean,
    val history: List<UsercentricsConsentHistoryEntry>,
    val type: UsercentricsConsentType?,
    val dataProcessor: String,
    val version: String,
    val isEssential: Boolean,
)

data class UsercentricsConsentHistoryEntry(
    val status: Boolean,
    val type: UsercentricsConsentType,
    val timestampInMillis: Long,
)

enum class UsercentricsConsentType { EXPLICIT, IMPLICIT }
