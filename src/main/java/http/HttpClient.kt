/*
 * Builds and runs blocking OkHttp calls and turns their JSON replies into objects with the shared
 * Gson instance. executeRequest picks a body or query string from the HTTP method, gets the lazily
 * built shared client from getClient, and parses the reply. createClient and configureClient set
 * up that client's TLS handling, interceptor chain and timeouts. interceptor must be assigned
 * before the first client is built, since configureClient reads it.
 */
package http

import android.os.Handler
import android.os.Looper
import app.core2.AuthInterceptor
import app.json.GsonProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.RequestBody.Companion.toRequestBody
import interceptors.FalseRetryInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.OkHttpClient
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ConnectionPool
import okhttp3.Request
import retry.RetryState
import security.PlatformImpl
import text.StringUtils
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

abstract class HttpClient {

    companion object {

        private const val MEDIA_TYPE_JSON = "application/json"

        val jsonMediaType: MediaType? = "application/json; charset=utf-8".toMediaType()
        private val handler = Handler(Looper.getMainLooper())

        /**
         * Lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
         */
        lateinit var interceptor: AuthInterceptor

        /**
         * Read only when getClient builds the shared client, so a later change has no effect while
         * client stays non-null.
         */
        var trustAllCertificates = false
        @JvmField
        var client: OkHttpClient? = null

        /**
         * Blocks the calling thread until the reply arrives. A success and any failure other than
         * 404 are both parsed into type from the raw body; a 404 throws IllegalStateException
         * instead.
         */
        @JvmStatic
        fun executeRequest(type: Class<*>, url: String, parameters: Map<String, Any?>?, httpMethod: String, tag: String): Any? {
            var httpUrl: HttpUrl? = null
            try {
                httpUrl = url.toHttpUrl()
            } catch (e: IllegalArgumentException) {
                // an invalid URL is reported to the caller with its cause
                throw e
            }

            val builder: HttpUrl.Builder = httpUrl!!.newBuilder()
            val requestBuilder = Request.Builder()
            // The tag is stored under the Any class key, so it is read back with
            // tag(Any::class.java).
            requestBuilder.tag(Any::class.java, tag)

            // PUT, POST and DELETE send the parameters as a body; any other method string is sent
            // as GET, with each non-null parameter added to the URL, e.g. {page=2, q=null} adds
            // only page=2.
            when (httpMethod) {
                "PUT" -> requestBuilder.method("PUT", createRequestBody(parameters))
                "POST" -> requestBuilder.method("POST", createRequestBody(parameters))
                "DELETE" -> requestBuilder.method("DELETE", createRequestBody(parameters))
                else ->
                    if (parameters != null) {
                        for ((key, value) in parameters) {
                            if (value != null) {
                                builder.addQueryParameter(key, value.toString())
                            }
                        }
                    }
            }

            requestBuilder.url(builder.build())
            val httpClient = getClient()
            val call = httpClient.newCall(requestBuilder.build())
            val response = call.execute()
            val responseBody = response.body

            // The body is read fully before the status is checked, so error replies are parsed
            // too; a missing body throws NullPointerException.
            val body = responseBody!!.string()
            responseBody.close()

            if (response.isSuccessful) {
                return GsonProvider.gson.fromJson(body, type)
            } else {
                if (response.code == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw IllegalStateException("Resource for {0} not found")
                }
            }

            return GsonProvider.gson.fromJson(body, type)
        }

        /**
         * A map holding the key application/json is sent through JsonRequestBody; otherwise
         * entries are form-encoded, skipping null values and empty keys or texts, e.g. {a=1, b="",
         * c=null} sends only a=1. A null map gives an empty form.
         */
        fun createRequestBody(urlParams: Map<String, Any?>?): RequestBody {
            if (urlParams != null && urlParams.containsKey(MEDIA_TYPE_JSON)) {
                return JsonRequestBody(urlParams)
            }

            val names = ArrayList<String>()
            val values = ArrayList<String>()
            if (urlParams != null) {
                urlParams[MEDIA_TYPE_JSON]?.let {
                    val content = it.toString()
                    var charset: Charset = Charsets.UTF_8
                    var mediaType = jsonMediaType
                    if (mediaType != null) {
                        val mediaTypeCharset = mediaType.charset(null)
                        if (mediaTypeCharset == null) {
                            mediaType = "$mediaType; charset=utf-8".toMediaType()
                        } else {
                            charset = mediaTypeCharset
                        }
                    }
                    val bytes = content.toByteArray(charset)
                    val byteCount = bytes.size
                    return bytes.toRequestBody(mediaType, 0, byteCount)
                }

                for ((key, value) in urlParams) {
                    if (value != null) {
                        val text = value.toString()
                        if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(text)) {
                            names.add(key)
                            values.add(text)
                        }
                    }
                }
            }
            // FormBody.Builder form-encodes each name and value.
            return FormBody.Builder().apply { names.indices.forEach { add(names[it], values[it]) } }.build()
        }

        /**
         * Interceptors run in the order added: auth, BASIC logging, FalseRetryInterceptor, then
         * RetryInterceptor. The pool keeps at most 100 idle connections for 2500 ms. The read
         * timeout is timeOut in milliseconds when positive, else 50 s, e.g. 3000 gives 3 s and
         * null or 0 gives 50 s.
         */
        fun configureClient(builder: OkHttpClient.Builder, timeOut: Long?) {

            val httpLoggingInterceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }
            val falseRetryInterceptor = FalseRetryInterceptor(RetryState())
            val responseInterceptor = RetryInterceptor()

            builder.addInterceptor(interceptor)
            builder.addInterceptor(httpLoggingInterceptor)
            builder.addInterceptor(falseRetryInterceptor)
            builder.addInterceptor(responseInterceptor)
            builder.connectTimeout(15, TimeUnit.SECONDS)
            builder.connectionPool(ConnectionPool(100, 2500L, TimeUnit.MILLISECONDS))
            if (timeOut != null && timeOut > 0L)
                builder.readTimeout(timeOut, TimeUnit.MILLISECONDS)
            else
                builder.readTimeout(50, TimeUnit.SECONDS)
        }

        /**
         * Both branches finish with configureClient, so interceptors and timeouts match and only
         * the TLS setup differs; a setup exception in the first branch is rethrown wrapped in
         * RuntimeException.
         */
        fun createClient(trustAllCertificates: Boolean, timeOut: Long?): OkHttpClient {

            if (trustAllCertificates) {
                try {

                    val trustAllCerts = arrayOf<TrustManager>(PlatformImpl(1))

                    val sc = SSLContext.getInstance("TLS")
                    sc.init(null, trustAllCerts, SecureRandom())

                    val sslSocketFactory = sc.socketFactory
                    val builder = OkHttpClient.Builder()
                    builder.sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
                    builder.hostnameVerifier(AllowAllHostnameVerifier())
                    configureClient(builder, timeOut)

                    return builder.build()
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }

            } else {
                val builder = OkHttpClient.Builder()
                configureClient(builder, timeOut)

                return builder.build()
            }
        }

        /**
         * Built on first use from the trustAllCertificates value at that moment and a null
         * timeout, so the shared client reads with the 50 s default.
         */
        @JvmStatic
        fun getClient(): OkHttpClient {
            if (client == null) {
                client = createClient(trustAllCertificates, null)
            }

            return client!!
        }
    }
}
