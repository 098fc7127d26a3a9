package http

import android.os.Handler
import android.os.Looper
import app.core2.AuthInterceptor
import calls.RealCall
import checks.checkOffsetAndCount
import com.hybris.mobile.lib.http.utils.b_2
import extensions.toMediaType
import interceptors.FalseRetryInterceptor
import logging.LoggingInterceptor
import app.net.BrowserLauncher
import net.ByteRequestBody
import net.FormBody
import app.net.HttpClientBuilder
import net.HttpUrl
import net.HttpUrlBuilder
import net.MediaType
import net.RequestBody
import net.canonicalize
import pool.ConnectionPool
import requests.InfoBinding
import retry.RetryState
import security.PlatformImpl
import text.StringUtils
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

        lateinit var interceptor: AuthInterceptor

        var trustAllCertificates = false
        @JvmField
        var client: BrowserLauncher? = null

        fun executeRequest(type: Class<*>, url: String, parameters: HashMap<String, Any?>?, httpMethod: String, tag: String): Any? {
            var httpUrl: HttpUrl? = null
            try {
                val urlBuilder = HttpUrlBuilder()
                urlBuilder.parse(null, url)
                httpUrl = urlBuilder.build()
            } catch (e: IllegalArgumentException) {
                // an invalid URL leaves httpUrl null
            }

            val builder: HttpUrlBuilder = httpUrl!!.newBuilder()
            val requestBuilder = InfoBinding(13)
            requestBuilder.tag(Any::class.java, tag)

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

            requestBuilder.url = builder.build()
            val httpClient = getClient()
            val call = RealCall(httpClient, requestBuilder.build())
            val response = call.execute()
            val responseBody = response.body

            val body = responseBody!!.string()
            responseBody.close()

            if (response.isSuccessful) {
                return b_2.a.fromJson(body, type)
            } else {
                if (response.code == 404) {
                    throw IllegalStateException("Resource for {0} not found")
                }
            }

            return b_2.a.fromJson(body, type)
        }

        fun createRequestBody(urlParams: HashMap<String, Any?>?): RequestBody {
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
                    checkOffsetAndCount(bytes.size, 0, byteCount)
                    return ByteRequestBody(mediaType, byteCount, bytes, 0)
                }

                for ((key, value) in urlParams) {
                    if (value != null) {
                        val text = value.toString()
                        if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(text)) {
                            names.add(key.canonicalize(encodeSet = " \"':;<=>@[]^`{}|/\\?#&!$(),~", plusIsSpace = true, charset = null))
                            values.add(text.canonicalize(encodeSet = " \"':;<=>@[]^`{}|/\\?#&!$(),~", plusIsSpace = true, charset = null))
                        }
                    }
                }
            }
            return FormBody(names, values)
        }

        fun configureClient(builder: HttpClientBuilder, timeOut: Long?) {

            val httpLoggingInterceptor = LoggingInterceptor().apply { level = 1 }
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

        fun createClient(trustAllCertificates: Boolean, timeOut: Long?): BrowserLauncher {

            if (trustAllCertificates) {
                try {

                    val trustAllCerts = arrayOf<TrustManager>(PlatformImpl(1))

                    val sc = SSLContext.getInstance("TLS")
                    sc.init(null, trustAllCerts, SecureRandom())

                    val sslSocketFactory = sc.socketFactory
                    val builder = HttpClientBuilder()
                    builder.sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
                    builder.hostnameVerifier(AllowAllHostnameVerifier())
                    configureClient(builder, timeOut)

                    return BrowserLauncher(builder)
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }

            } else {
                val builder = HttpClientBuilder()
                configureClient(builder, timeOut)

                return BrowserLauncher(builder)
            }
        }

        fun getClient(): BrowserLauncher {
            if (client == null) {
                client = createClient(trustAllCertificates, null)
            }

            return client!!
        }
    }
}
