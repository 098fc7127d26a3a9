package app.common

import org.json.JSONObject

/**
 * Holds the testshop section of the raw testshop resource, read once at start.
 */
class AppInfoItem {
    companion object {
        @JvmField
        var instance: AppInfoItem? = null

        @JvmField
        var testShop: JSONObject? = null
    }
}
