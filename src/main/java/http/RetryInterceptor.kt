package http

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends a GET once more when the server answers that it is unavailable for now (502, 503 or 504).
 */
class RetryInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (request.method == "GET" && response.code in 502..504) {
            response.close()
            return chain.proceed(request)
        }
        return response
    }
}
