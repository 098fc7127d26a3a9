package interceptors

import okhttp3.Interceptor
import okhttp3.Response
import retry.RetryState
import java.io.IOException

/**
 * Tries a call again when it fails with an I/O error (a pooled connection that the server already
 * closed, for example), up to the retries the state allows; the last error is thrown.
 */
class FalseRetryInterceptor(private val state: RetryState) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                if (attempt++ >= state.maxRetries) throw e
            }
        }
    }
}
