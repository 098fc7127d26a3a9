/*
 * Stores consent state as JSON strings in the device-protected preference store and reads it back.
 * Settings are decoded once and cached; updateSettings replaces both the cache and the stored
 * JSON, so later reads see the new value. TCF data, the consents buffer and session entries are
 * decoded on every call and fall back to empty defaults when nothing usable is stored.
 * revokeConsent does not touch storage; it runs the registered migrations for a single version
 * step.
 */
package device.storage

import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBuffer
import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentAction
import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentHistory
import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentType
import com.usercentrics.sdk.services.deviceStorage.models.StorageService
import com.usercentrics.sdk.services.deviceStorage.models.StorageSessionEntry
import com.usercentrics.sdk.services.deviceStorage.models.StorageSettings
import com.usercentrics.sdk.services.deviceStorage.models.StorageTCF
import consent.ConsentSettings
import consent.ServiceModel
import consent.SourceData
import eu.galdarex.bgrouplibrary.tools.RequestParams
import json.JsonHelper
import codec.JsonCodec
import com.google.gson.JsonParser
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import app.logging.AppLogger
import app.db.migration.Migration
import app.db.migration.MigrationNotFoundException
import threading.ensureMainThread

/**
 * storeHolder must hold a PrefsStore in both of its stores, or construction fails with
 * ClassCastException at the casts below.
 */
class StorageManager(
    val storeHolder: RequestParams,
    val jsonProvider: AppLogger,
    options: Int,
    val migrations: ArrayList<Migration>,
    baseConfig: JsonParser
) : DeviceStorage {
    /**
     * Cache of the decoded settings, null until getSettings first runs and afterwards set by
     * getSettings or updateSettings.
     */
    private var settings: StorageSettings? = null

    val regularPrefs = storeHolder.primaryStore as PrefsStore
    val deviceProtectedPrefs = storeHolder.secondaryStore as PrefsStore

    override fun getSettings(): StorageSettings {
        if (settings == null) {
            val raw = deviceProtectedPrefs.prefs.getString("settings", null)

            // A missing, empty or whitespace-only entry, or a decode that yields null, gives empty
            // settings with no services and a blank version.
            settings = (if (raw != null && raw.isNotBlank()) {
                JsonHelper.decode(
                    JsonCodec.json,
                    StorageSettings.serializer(),
                    raw,
                    jsonProvider
                )
            } else {
                null
            }) ?: StorageSettings("", "", "", emptyList(), "")
        }

        // The !! cannot fail, because the branch above assigns a non-null value whenever the cache
        // was null.
        return settings!!
    }

    override fun getTcf(): StorageTCF {
        // A missing entry becomes an empty string, so one blank check covers both cases, and
        // either one falls back to StorageTCF(null, null, 7).
        val raw = deviceProtectedPrefs.prefs.getString("tcf", null) ?: ""
        return (if (raw.isNotBlank()) {
            JsonHelper.decode(
                JsonCodec.json,
                StorageTCF.serializer(),
                raw,
                jsonProvider
            )
        } else {
            null
        }) ?: StorageTCF(null, null, 7)
    }

    /**
     * Collects each service's latest timestamp, skips nulls, then scans for the largest. It
     * returns null when no service has one; for example, timestamps 5, null and 9 give 9.
     */
    override fun findLatestTimestamp(): Long? {
        val timestamps = ArrayList<Long>()

        for (service in getSettings().services) {
            val ts = service.latestTimestamp()
            if (ts != null) timestamps.add(ts)
        }

        val iterator = timestamps.iterator()
        if (!iterator.hasNext()) return null

        var max = iterator.next()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (max < next) max = next
        }
        return max
    }

    override fun getConsentsBuffer(): ConsentsBuffer {
        ensureMainThread()
        // Unlike getTcf, an empty string goes straight to the decoder, with null in place of
        // jsonProvider; a null result falls back to an empty buffer.
        val raw = deviceProtectedPrefs.prefs.getString("consents_buffer", null) ?: ""
        return JsonHelper.decode(
            JsonCodec.json,
            ConsentsBuffer.serializer(),
            raw,
            null
        ) ?: ConsentsBuffer(emptyList())
    }

    @Throws(MigrationNotFoundException::class)
    override fun revokeConsent(fromVersion: Int, toVersion: Int) {

        // The call throws MigrationNotFoundException unless a migration starts at toVersion and
        // toVersion is fromVersion plus one. For example, 3 to 4 matches migrations starting at 4,
        // while 3 to 5 always throws.
        migrations.firstOrNull { m ->
            m.startVersion == toVersion && (m.startVersion - 1) == fromVersion
        } ?: throw MigrationNotFoundException(fromVersion, toVersion)

        // Runs every matching migration in list order, so several migrations for the same step all
        // run.
        migrations
            .filter { it.startVersion - 1 == fromVersion && it.startVersion == toVersion }
            .forEach { it.migrate() }
    }

    override fun getSessionEntries(): List<StorageSessionEntry> {
        ensureMainThread()

        val json = deviceProtectedPrefs.prefs.getString("session_buffer", null)
        // Null or blank JSON yields an empty list, while malformed JSON makes decodeFromString
        // throw a SerializationException.
        return if (json != null && json.isNotBlank()) {
            JsonCodec.json.decodeFromString<List<StorageSessionEntry>>(json)
        } else {
            emptyList()
        }
    }

    override fun updateSettings(consentSettings: ConsentSettings, services: List<ServiceModel>) {

        // Reads the stored settings through getSettings(), which loads and caches them if needed.
        val previousVersion = getSettings().version

        // The version check is skipped when no settings were stored before, because the empty
        // defaults have a blank version.
        if (previousVersion != null && previousVersion.isNotBlank()) {
            val change = consentSettings.versionChangeTriggers
            if (change.isNotEmpty()) {
                // Both versions are split on dots and compared by index. For example, stored 1.2.3
                // and new 1.3.0 set the flag when the triggers contain 1, but not when they
                // contain only 0. A version with fewer parts than a listed index throws
                // IndexOutOfBoundsException.
                val newVersion = consentSettings.version
                    .split('.')
                val oldVersion = previousVersion.split('.')

                // A change in any of the listed version parts requires a new user action.
                if ((0 in change && newVersion[0] != oldVersion[0]) ||
                    (1 in change && newVersion[1] != oldVersion[1]) ||
                    (2 in change && newVersion[2] != oldVersion[2])
                ) {
                    // This method only ever sets the flag to true and never clears it.
                    deviceProtectedPrefs.putString("user_action_required", "true")
                }
            }
        }

        // The ruleset comes from the TCF source when TCF is enabled, and from the default source
        // otherwise. A missing source or ruleset makes !! throw before anything is stored.
        val ruleset = if (consentSettings.tcfEnabled) {
            consentSettings.tcfSource?.let { (it.payload as SourceData).ruleset }!!
        } else {
            consentSettings.defaultSource?.let { (it.value as SourceData).ruleset }!!
        }

        // Each service is mapped together with its whole consent history, entry by entry and in
        // input order, with action and type converted through the Companion.from functions.
        val mappedServices = ArrayList<StorageService>(services.size)

        for (service in services) {

            val history = service.consent.history

            val mappedHistory = ArrayList<StorageConsentHistory>(history.size)

            for (entry in history) {
                mappedHistory.add(
                    StorageConsentHistory(
                        StorageConsentAction.Companion.from(entry.action),
                        entry.status,
                        StorageConsentType.Companion.from(entry.type),
                        entry.language,
                        entry.timestamp
                    )
                )
            }

            mappedServices.add(
                StorageService(
                    mappedHistory,
                    service.consent.status,
                    service.serviceId,
                    service.templateId
                )
            )
        }

        // The version stored here is what the next updateSettings call compares against.
        val updatedSettings = StorageSettings(
            consentSettings.controllerId,
            consentSettings.id,
            ruleset.id,
            mappedServices,
            consentSettings.version
        )

        // The cache is updated before the write, so getSettings returns the new settings at once,
        // even though putString applies the write asynchronously.
        settings = updatedSettings

        deviceProtectedPrefs.putString(
            "settings",
            JsonCodec.json.encodeToString(
                StorageSettings.serializer(),
                updatedSettings
            )
        )
    }

    override fun findLatestTimestampValue(): Long? = findLatestTimestamp()

    /**
     * Replaces the whole stored session buffer with the given set, which getSessionEntries reads
     * back as a list.
     */
    override fun saveSessionEntries(entries: Set<StorageSessionEntry>) {
        val json = JsonCodec.json.encodeToString<Set<StorageSessionEntry>>(entries)
        deviceProtectedPrefs.putString("session_buffer", json)
    }
}
