// Stand-in for the Usercentrics consent SDK (no registry serves it): the consent state the SDK keeps on the device,
// stored as JSON in the app's preferences (kotlinx.serialization).
package com.usercentrics.sdk.services.deviceStorage.models

import kotlinx.serialization.Serializable

@Serializable
data class StorageSettings(
    val controllerId: String,
    val settingsId: String,
    val ruleSetId: String,
    val services: List<StorageService>,
    val version: String,
)

@Serializable
data class StorageService(
    val history: List<StorageConsentHistory>,
    val status: Boolean,
    val serviceId: String,
    val templateId: String,
) {
    /** The newest history entry's time, or null with no history. */
    fun latestTimestamp(): Long? = history.maxOfOrNull { it.timestamp }
}

@Serializable
data class StorageConsentHistory(
    val action: StorageConsentAction,
    val status: Boolean,
    val type: StorageConsentType,
    val language: String,
    val timestamp: Long,
)

/** What made the consent change; from() takes the app's action of the same name. */
@Serializable
enum class StorageConsentAction {
    ACCEPT_ALL_SERVICES, DENY_ALL_SERVICES, UPDATE_SERVICES;

    companion object {
        fun from(action: Enum<*>): StorageConsentAction = valueOf(action.name)
    }
}

/** Whether the user gave the consent (explicit) or it was assumed (implicit). */
@Serializable
enum class StorageConsentType {
    EXPLICIT, IMPLICIT;

    companion object {
        fun from(type: Enum<*>): StorageConsentType = valueOf(type.name)
    }
}

/** The stored TCF state: the TC string, the disclosed vendors and the vendor list version. */
@Serializable
data class StorageTCF(
    val tcString: String? = null,
    val vendorsDisclosed: List<Int>? = null,
    val vendorListVersion: Int = 0,
)

/** A session not yet reported: [a] the settings id, [b] the time. */
@Serializable
data class StorageSessionEntry(val a: String, val b: Long)

/** Consents saved while offline, to be sent later: [a] the entries. */
@Serializable
data class ConsentsBuffer(val a: List<ConsentsBufferEntry>)

/** [a] the time of the saved consents, [b] the request to send. */
@Serializable
data class ConsentsBufferEntry(val a: Long, val b: com.usercentrics.sdk.v2.consent.data.SaveConsentsData)
