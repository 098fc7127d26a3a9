package util

/**
 * Helpers for the image loader's sources and the stream sinks.
 */
object StringUtils {

    /** The URL an image source loads from: a full URL as it is, a backend media path on the backend. */
    @JvmStatic
    fun toSourceString(source: String?): String? = source?.let { Url.toUrlString(it) }

    /** The URL a list image loads from, as [toSourceString]. */
    @JvmStatic
    fun resolveSource(source: String?): String? = toSourceString(source)

    /** Throws unless [offset] and [byteCount] lie within [size]. */
    @JvmStatic
    fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
        if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
        }
    }
}
