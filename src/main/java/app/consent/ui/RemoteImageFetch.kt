/*
 * Runs a blocking GET inside a suspend function, reads the whole body into memory and returns it
 * with the header map, then closes the stream and connection whether or not reading succeeded.
 */
package app.consent.ui

import com.usercentrics.sdk.ui.components.UCImageView
import imageloading.ImageResponse
import java.net.HttpURLConnection
import java.net.URL
import text.StringUtils

/**
 * Fetches a remote image, returning its raw bytes and HTTP response headers.
 */
class RemoteImageFetch(val view: UCImageView, val imageUrl: String) {

    suspend fun fetch(): ImageResponse {
        UCImageView.a(view)
        val connection = URL(imageUrl).openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        // Only the read timeout is set, at 10000 ms; connecting uses the connection's default
        // timeout.
        connection.readTimeout = 10000
        return try {
            connection.connect()
            val headers = connection.headerFields
            val bytes = StringUtils.readBytes(connection.inputStream)
            ImageResponse(bytes, headers)
        } finally {
            // Each cleanup step has its own runCatching, so a failure while closing the stream
            // neither skips disconnect nor replaces an exception thrown in the try block.
            runCatching { connection.inputStream.close() }
            runCatching { connection.disconnect() }
        }
    }
}
