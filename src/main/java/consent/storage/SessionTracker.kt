/*
 * Records a session by reporting the settings id to the billing API and then writing the timestamp
 * into device-protected preferences. If either step throws, a coroutine adds a settings id and
 * timestamp entry to the stored session entries and saves the set.
 */
package consent.storage

import app.consent.config.BillingApi
import com.usercentrics.sdk.services.deviceStorage.models.StorageSessionEntry
import app.coroutines.CoroutineLauncher
import device.storage.DeviceStorage
import device.storage.StorageManager

class SessionTracker(
    private val dispatcher: CoroutineLauncher,
    @JvmField val storageManager: DeviceStorage,
    private val billingApi: BillingApi
) {
    fun saveSessionTimestamp(timestamp: Long, settingsId: String) {
        try {
            billingApi.reportSession(settingsId)
            val dStorageManager = storageManager as StorageManager
            dStorageManager.deviceProtectedPrefs.putString("session_timestamp", timestamp.toString())
        } catch (e: Throwable) {
            // Keep the session locally when it could not be reported
            dispatcher.launch {
                val dStorageManager = storageManager as StorageManager
                val storedEntries = dStorageManager.getSessionEntries()
                // Adding to a copy of the stored set drops a duplicate of an equal entry already
                // saved.
                val updatedEntries = storedEntries.toMutableSet().apply {
                    add(StorageSessionEntry(settingsId, timestamp))
                }
                dStorageManager.saveSessionEntries(updatedEntries)
            }
        }
    }

    companion object
}
