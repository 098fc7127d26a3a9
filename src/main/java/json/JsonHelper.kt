package json

import app.logging.AppLogger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/** Reads stored JSON: a value that does not decode is logged and read as null. */
object JsonHelper {
    fun <T> decode(json: Json, serializer: KSerializer<T>, raw: String, logger: AppLogger?): T? =
        try {
            json.decodeFromString(serializer, raw)
        } catch (e: Exception) {
            logger?.logError("Stored consent data could not be read", e)
            null
        }
}
