package app.cache

import account.NetPriceConfig
import java.io.Serializable

/**
 * A cached object stored as Gson JSON with its class name, the time it was stored and how long it
 * stays valid (valid while createdAt + lifetime lies ahead of the current time).
 */
class CacheEntry(value: Serializable?, @JvmField val lifetime: Long) {
    @JvmField
    val json: String = NetPriceConfig.gson.toJson(value)

    @JvmField
    val className: String? = value?.javaClass?.name

    @JvmField
    val createdAt: Long = System.currentTimeMillis()
}
