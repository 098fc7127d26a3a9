/*
 * Attaches credentials and a User-Agent to outgoing requests and recovers from expired tokens. Two
 * control headers steer it. CONTROL-AUTH-TYPE set to TEMP switches from the user info held by
 * config to the interceptor's own userInformation. CONTROL-CUSTOM-TOKEN supplies a token directly
 * and turns off refreshing. Both headers are stripped before the request is sent. Refreshes run
 * under a lock on the shared HttpClient object, and a waiting thread that finds the stored token
 * already changed skips straight to the retry.
 */
package app.core2

import android.os.Build
import http.HttpClient
import app.ui4.ActionResponseReceiver
import eu.galdarex.bgrouplibrary.data.UserInformation
import eu.galdarex.bgrouplibrary.data.query.SpecificUser
import okhttp3.Interceptor
import okhttp3.Response
import text.StringUtils
import java.net.HttpURLConnection

/**
 * Adds the bearer token and user agent to each request and, on a 401 without
 * an MFA challenge, refreshes the token once and retries the request.
 */
class AuthInterceptor(
    val config: ServiceRepository
) : Interceptor {

    /**
     * Read only for TEMP requests; it starts as an anonymous user with no further data and falls
     * back to that after a failed temp refresh.
     */
    var userInformation: UserInformation? = UserInformation(SpecificUser.UserId.ANONYMOUS.value, null)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val useTempAuth = "TEMP" == request.headers["CONTROL-AUTH-TYPE"]
        val customTokenHeader = request.headers["CONTROL-CUSTOM-TOKEN"]

        val newRequestBuilder = request.newBuilder()
        val headersRequestBuilder = request.headers.newBuilder()
        headersRequestBuilder.removeAll("CONTROL-AUTH-TYPE")
        headersRequestBuilder.removeAll("CONTROL-CUSTOM-TOKEN")
        newRequestBuilder.headers(headersRequestBuilder.build())
        val request2 = newRequestBuilder.build()
        val finalRequestBuilder = request2.newBuilder()

        // A custom token wins; otherwise the selected user's stored access token is read, and a
        // null user info throws here.
        val customToken: String? = customTokenHeader
            ?: currentUserInformation(useTempAuth)!!.getSecureAccessToken(config.context)

        // If StringUtils.isNotEmpty rejects the token, the request goes out with no Authorization
        // header.
        val addAuth = StringUtils.isNotEmpty(customToken)
        val authHeader = "Authorization"
        if (addAuth) {
            finalRequestBuilder.header(authHeader, "Bearer $customToken")
        }
        finalRequestBuilder.header(
            "User-Agent",
            "Android " + Build.VERSION.RELEASE
        )
        val finalRequest = finalRequestBuilder.build()

        val finalResponse: Response = chain.proceed(finalRequest)

        if (customTokenHeader == null) {
            // Refresh is attempted only for requests that already carry a refresh_token header;
            // that header is not stripped and is sent along.
            val refreshTokenSet =
                StringUtils.hasValue(request2.headers["refresh_token"])

            // peekBody reads a copy and leaves the body intact, so finalResponse can still be
            // returned to the caller.
            val bodyString = finalResponse.peekBody(Long.MAX_VALUE).string()
            val hasMfaRequired = bodyString.contains("mfa_required")
            if (refreshTokenSet && finalResponse.code == HttpURLConnection.HTTP_UNAUTHORIZED && !hasMfaRequired) {
                finalResponse.close()

                synchronized(HttpClient.getClient()) {
                    val secureRefreshToken =
                        currentUserInformation(useTempAuth)!!.getSecureRefreshToken(config.context)
                    val cartId = currentUserInformation(useTempAuth)!!.getCartId()

                    // Example: two requests fail with token A; the first refreshes to B, and the
                    // second then finds B stored, skips refreshing and retries with B.
                    if (customToken == null || customToken == currentUserInformation(useTempAuth)!!.getSecureAccessToken(
                            config.context
                        )
                    ) {
                        currentUserInformation(useTempAuth)!!.setTokenInvalid(true)
                        val newUserInformation =
                            AbstractUserSession.refreshUserInformation(
                                config,
                                secureRefreshToken, currentUserInformation(useTempAuth)
                            )

                        if (!useTempAuth) {
                            // A missing or still invalid refresh result logs the user out; a good
                            // one keeps the old cart id and is saved under the current user's id.
                            if (newUserInformation == null || newUserInformation.isTokenInvalid(config.context)) {
                                config.logout(ActionResponseReceiver(this, 6))
                            } else {
                                newUserInformation.cartId = cartId
                                config.saveUserInformation(
                                    newUserInformation, currentUserInformation(
                                        false
                                    )!!.getUserId()
                                )
                            }
                        } else {
                            this.userInformation = newUserInformation
                                ?: UserInformation(SpecificUser.UserId.ANONYMOUS.value, null)
                        }
                    }

                    // Runs whether or not this thread did the refresh.
                    if (!useTempAuth) {
                        currentUserInformation(false)!!.setTokenInvalid(false)
                    }

                    val accessToken =
                        currentUserInformation(useTempAuth)!!.getSecureAccessToken(config.context)
                    // With no new token the builder keeps the Authorization header from the first
                    // attempt.
                    if (accessToken != null) {
                        finalRequestBuilder.header(authHeader, "Bearer $accessToken")
                    }

                    val retryRequest = finalRequestBuilder.build()
                    // The retry's response is returned as is; a second 401 does not trigger
                    // another refresh.
                    return chain.proceed(retryRequest)
                }
            } else {
                return finalResponse
            }
        } else {
            return finalResponse
        }
    }

    fun currentUserInformation(temp: Boolean): UserInformation? {
        return if (!temp) config.userInformation else userInformation
    }
}
