/*
 * Stores typed values in one SharedPreferences. put picks the editor call from the value's runtime
 * type and saves anything else as Gson JSON text, and get makes the same choice from the requested
 * class. Every alias below forwards to these two, and the net price flag is read through get.
 */
package account

import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * The app's default shared preferences (set by MainApplication at start): plain values are stored as
 * they are, other objects as Gson JSON under their key. Holds the net/gross price switch.
 */
object NetPriceConfig {

    /**
     * Must be assigned before any get or put; earlier access throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var preferences: SharedPreferences

    @JvmField
    val gson: Gson = Gson()

    /**
     * The same instance as gson.
     */
    @JvmField
    val serializer: Gson = gson

    @JvmStatic
    val prefs: SharedPreferences get() = preferences

    /**
     * Classes without a branch are parsed from the stored JSON text: after put(2.5, key), get(key,
     * Double::class.javaObjectType, 0.0) parses "2.5" back to 2.5; a null parse result gives
     * defaultValue.
     */
    @JvmStatic
    fun get(key: String, type: Class<*>, defaultValue: Any?): Any? {
        // A missing key returns defaultValue at once, so the zero defaults below only satisfy the
        // API.
        if (!preferences.contains(key)) return defaultValue
        return when (type) {
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> preferences.getBoolean(key, false)
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> preferences.getInt(key, 0)
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> preferences.getLong(key, 0L)
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> preferences.getFloat(key, 0f)
            String::class.java -> preferences.getString(key, null)
            else -> gson.fromJson(preferences.getString(key, null), type) ?: defaultValue
        }
    }

    @JvmStatic
    fun put(value: Any?, key: String) {
        val editor = preferences.edit()
        when (value) {
            // Null removes the key, so a later get returns the caller's default.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            else -> editor.putString(key, gson.toJson(value))
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply()
    }

    /**
     * These names forward unchanged to get, and the three below to put.
     */
    @JvmStatic fun getPref(key: String, type: Class<*>, defaultValue: Any?): Any? = get(key, type, defaultValue)
    @JvmStatic fun getValue(key: String, type: Class<*>, defaultValue: Any?): Any? = get(key, type, defaultValue)
    @JvmStatic fun read(key: String, type: Class<*>, defaultValue: Any?): Any? = get(key, type, defaultValue)
    @JvmStatic fun getStoredValue(key: String, type: Class<*>, defaultValue: Any?): Any? = get(key, type, defaultValue)
    @JvmStatic fun getCache(key: String, type: Class<*>, defaultValue: Any?): Any? = get(key, type, defaultValue)
    @JvmStatic fun getCached(key: String, type: Class<*>, defaultValue: Any?): Any? = get(key, type, defaultValue)
    @JvmStatic fun storeValue(value: Any?, key: String) = put(value, key)
    @JvmStatic fun putCache(value: Any?, key: String) = put(value, key)
    @JvmStatic fun putCached(value: Any?, key: String) = put(value, key)

    /** The net price switch; net prices are shown until the user's setting says otherwise. */
    @JvmStatic fun current(): Boolean = get("USE_NET_PRICE", Boolean::class.java, true) as Boolean
    @JvmStatic fun isEnabled(): Boolean = current()
    @JvmStatic fun isNetPriceActive(): Boolean = current()
    @JvmStatic fun isUseNetPrice(): Boolean = current()
}
