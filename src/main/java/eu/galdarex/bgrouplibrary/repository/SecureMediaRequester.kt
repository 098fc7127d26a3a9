package eu.galdarex.bgrouplibrary.repository

import com.google.gson.Gson
import common.RequestContent
import eu.galdarex.bgrouplibrary.utils.workplaceinstructioncard.SecureMediaUrl
import executor.RequestExecutor
import http.HttpBody
import app.net.BrowserLauncher
import net.NetResponse
import request.RequestBuilder
import support.encodeUrl

class SecureMediaRequester(private val client: BrowserLauncher?) {

    /**
     * Returns null when url or client is null, or when building or executing the request throws.
     */
    fun fetchSecureMedia(url: String?, postBody: SecureMediaUrl): NetResponse? {
        return try {
            url?.let { url ->
                val body = HttpBody(RequestContent.create("application/json", Gson().toJson(postBody)))

                client?.let {
                    val rb = RequestBuilder(13)
                    rb.setMethodAndBody("POST", body)
                    // A null encodeUrl() result throws inside the try, so it also yields null.
                    rb.setUrl(url.encodeUrl()!!)
                    val request = rb.build()
                    RequestExecutor(it, request).execute()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
