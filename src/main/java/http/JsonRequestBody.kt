package http

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/** A body holding the JSON text stored under "application/json" in the request parameters. */
class JsonRequestBody(params: Map<String, Any?>) : RequestBody() {

    private val bytes = params["application/json"].toString().toByteArray(Charsets.UTF_8)

    override fun contentType(): MediaType? = HttpClient.jsonMediaType

    override fun contentLength(): Long = bytes.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        sink.write(bytes)
    }
}
