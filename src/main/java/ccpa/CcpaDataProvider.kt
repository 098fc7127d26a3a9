/*
 * Reads the stored US privacy string from preferences and turns it into CCPAData. readCcpaData
 * falls back to a default value when the stored one is missing, blank or fails the pattern check,
 * and requires exactly four characters. parseCCPApa then maps the first character to an int and
 * the other three through CcpaFieldParser, with parse failures raised as CcpaParseException.
 */
package ccpa

import app.logging.AppLogger
import com.usercentrics.ccpa.CCPAData
import com.usercentrics.ccpa.a_2
import config.CcpaConfig
import device.storage.DeviceStorage
import device.storage.PrefsStore
import device.storage.StorageManager
import java.util.regex.Pattern
import consent.CcpaFieldParser
import validation.CcpaParseException
import validation.CcpaPatterns

class CcpaDataProvider(private val storage: DeviceStorage, private val logger: AppLogger) {
    private var cachedFlag: Boolean? = null
    private val ccpaService = a_2(
        CcpaConfig().apply {
            // The config takes the storage's cache store, so storage must be a StorageManager or
            // this cast throws during construction.
            prefStore = (storage as StorageManager).cacheStore
        },
        { message: String -> logger.error(message) }
    )


    fun readCcpaData(): CCPAData {
        val prefs = ccpaService.a.prefStore as PrefsStore
        var ccpaString = prefs.preferences.getString("IABUSPrivacy_String", "")
        if (ccpaString != null && !ccpaString.isBlank()) {
            if (!(CcpaPatterns.usPrivacyPattern.pattern as Pattern).matcher(ccpaString).matches()) {
                // An invalid stored value is reported, removed and replaced by the default string
                ccpaService.b.invoke("Stored CCPA String is invalid: $ccpaString")
                prefs.remove("IABUSPrivacy_String")
                ccpaString = "1---"
            }
        } else {
            ccpaString = "1---"
        }

        // Guards the four fixed positions that parseCCPApa indexes.
        if (ccpaString.length != 4) {
            throw CcpaParseException("Cannot parse the CCPA String: $ccpaString", null)
        }
        return parseCCPApa(ccpaString)
    }

    private fun parseCCPApa(value: String): CCPAData {
        try {
            // A non-digit first character makes toInt throw NumberFormatException, a subclass of
            // IllegalArgumentException caught below.
            return CCPAData(value[0].toString().toInt(),
                    CcpaFieldParser.field2Flag(value[1]), CcpaFieldParser.field2Flag(value[2]), CcpaFieldParser.field2Flag(value[3]))
        } catch (cause: IllegalArgumentException) {
            throw CcpaParseException("Cannot parse the CCPA String: $value", cause)
        }
    }


}
