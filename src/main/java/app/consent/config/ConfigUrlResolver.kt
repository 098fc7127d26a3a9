/*
 * Picks the configuration base URL for the region given at construction, re-evaluating it on every
 * call.
 */
package app.consent.config

import app.config.Region

class ConfigUrlResolver(@JvmField val networkMode: Region) {

    fun getBaseUrl(): String {
        val baseUrl = when (networkMode) {
            Region.EU -> "https://api.usercentrics.eu"
            Region.WORLD -> "https://config.eu.usercentrics.eu"
        }
        return baseUrl
    }

}
