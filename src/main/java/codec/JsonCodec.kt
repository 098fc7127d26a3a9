package codec

import kotlinx.serialization.json.Json

/**
 * The JSON format the consent data is stored in on the device. Keys it does not know are skipped,
 * so data written by a newer version still reads.
 */
object JsonCodec {
    @JvmField
    val json: Json = Json { ignoreUnknownKeys = true }
}
