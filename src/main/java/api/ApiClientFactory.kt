package api

import android.content.Context
import app.common.MainApplication
import app.json.GsonProvider
import eu.galdarex.bgrouplibrary.R
import http.HttpClient
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client behind BaseRepository.createService for the app/api interfaces. Their
 * paths are relative to url_backend + display_server_suffix + the locale code, like the session's
 * other requests; the session's AuthInterceptor adds the bearer token and the app's Gson reads the
 * bodies.
 */
object ApiClientFactory {

    @JvmStatic
    fun create(context: Context, baseUrl: String?): Retrofit {
        val settings = MainApplication.restClient!!.localeSettings
        val url = baseUrl ?: (settings.baseUrl + context.getString(R.string.display_server_suffix) + settings.localeCode + "/")
        val client = OkHttpClient.Builder().addInterceptor(HttpClient.interceptor).build()
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.gson))
            .build()
    }
}
