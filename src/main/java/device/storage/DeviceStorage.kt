package device.storage

import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBuffer
import com.usercentrics.sdk.services.deviceStorage.models.StorageSessionEntry
import com.usercentrics.sdk.services.deviceStorage.models.StorageSettings
import com.usercentrics.sdk.services.deviceStorage.models.StorageTCF
import consent.ConsentSettings
import consent.ServiceModel

/**
 * The consent state kept on the device: the stored settings and TCF data, consents saved while
 * offline and sessions not yet reported.
 */
interface DeviceStorage {
    fun getSettings(): StorageSettings

    fun getTcf(): StorageTCF

    fun findLatestTimestamp(): Long?

    fun getConsentsBuffer(): ConsentsBuffer

    fun revokeConsent(fromVersion: Int, toVersion: Int)

    fun getSessionEntries(): List<StorageSessionEntry>

    fun updateSettings(consentSettings: ConsentSettings, services: List<ServiceModel>)

    fun findLatestTimestampValue(): Long?

    fun saveSessionEntries(entries: Set<StorageSessionEntry>)
}
