/*
 * Posts postBody as JSON to the given URL through the given OkHttp client and returns the
 * response. It returns null when the URL or the client is null, or when building or running the
 * request throws.
 */
package eu.galdarex.bgrouplibrary.repository

import com.google.gson.Gson
import eu.galdarex.bgrouplibrary.utils.workplaceinstructioncard.SecureMediaUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class SecureMediaRequester(private val client: OkHttpClient?) {

    fun fetchSecureMedia(url: String?, postBody: SecureMediaUrl): Response? {
        return try {
            url?.let { url ->
                val body = Gson().toJson(postBody).toRequestBody("application/json".toMediaType())

                client?.let {
                    val rb = Request.Builder()
                    rb.method("POST", body)
                    // A URL that does not parse throws inside the try, so it also yields null.
                    rb.url(url.toHttpUrlOrNull()!!)
                    val request = rb.build()
                    // A blocking call, so it has to run off the main thread. The caller gets the
                    // open response and must close it.
                    it.newCall(request).execute()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
