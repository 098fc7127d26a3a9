/*
 * Holds the settings for an HTTP client: TLS socket factory and trust manager, timeouts,
 * interceptor lists and defaults for retry, redirects, cookies, DNS, protocols and certificate
 * pinning. Only the var fields can be changed after construction, and interceptors are added
 * through addInterceptor.
 */
package app.net

import app.handlers2.DelegatingCallback
import app.net.verifier.DefaultHostnameVerifier
import app.params.ConsentSetupParams
import app.util2.AppUtils
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

class HttpClientBuilder {
    var sslSocketFactory: SSLSocketFactory? = null
    var trustManager: X509TrustManager? = null
    var certificateChainCleaner: AppUtils? = null
    var callTimeout: Int = 0
    val connectionPool: ConsentSetupParams = ConsentSetupParams(18)
    /**
     * A var, unlike connectionPool, so callers can swap it; it starts with 5, 5L and minutes as
     * the unit.
     */
    var connectionPoolCtor = DelegatingCallback(5, 5L, TimeUnit.MINUTES)
    val interceptors = ArrayList<Interceptor>()
    val networkInterceptors = ArrayList<Interceptor>()
    val routeDatabase: RouteDatabase = RouteDatabase()
    val retryOnFailure = true
    val authenticator = SignInFailureCallback.DEFAULT_AUTHENTICATOR
    val followRedirects = true
    val followSslRedirects = true
    val cookieJar = SignInFailureCallback.DEFAULT_COOKIE_JAR
    val dns = SignInFailureCallback.DEFAULT_DNS
    /**
     * Uses the same default object as authenticator.
     */
    val proxyAuthenticator = authenticator
    val socketFactory: SocketFactory = SocketFactory.getDefault()
    val protocolsList = UiLayoutModel.DEFAULT_PROTOCOLS
    val connectionSpecsList = UiLayoutModel.DEFAULT_CONNECTION_SPECS
    /**
     * Replaceable; the default is the shared DefaultHostnameVerifier instance.
     */
    var hostnameVerifier: HostnameVerifier = DefaultHostnameVerifier.INSTANCE
    val certificatePinner = BaseFragmentAdapter.DEFAULT
    var connectTimeout: Int = 10000
    var readTimeout: Int = 10000
    var writeTimeout: Int = 10000

    /**
     * Appends to interceptors, keeping the order in which they were added; duplicates are not
     * checked.
     */
    fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
    }
}
