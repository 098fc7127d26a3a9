package eu.galdarex.bgrouplibrary.repository

import android.content.Context
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.ApiClientFactory
import app.common.MainApplication
import com.google.gson.Gson
import com.hybris.mobile.lib.http.error.ErrorList
import com.hybris.mobile.lib.http.error.ErrorStringList
import java.io.IOException

abstract class BaseRepository(context: Context) {
    @JvmField
    val contextHelper: LocalBroadcastManager = LocalBroadcastManager.getInstance(context)

    companion object{
        @JvmField
        val UNKNOWN_ERROR = RepositoryError(0, "Unknown error")
        @JvmField
        val RISK_ASSESSMENT_ERROR = RepositoryError(1980, "Riskassessment error")

        /**
         * Creates an instance of the given service interface.
         * @param serviceClass Service interface
         * @return Service instance
         */
        @JvmStatic
        fun <T> createService(serviceClass: Class<T>): T {
            return ApiClientFactory.create(MainApplication.appInstance, null).create(serviceClass)
        }

        /**
         * Executes the call and wraps its body or its error in a result.
         * @param call Call to execute
         * @return Result with request state and data
         */
        @JvmStatic
        fun <T> toErrorResult(call: retrofit2.Call<*>): DataResult<T> {
            try {
                val response = call.execute()
                val noError = null
                var state: RequestState
                // When response.isSuccessful is true, the body becomes the data and the state has no
                // error. Otherwise the data is null and the error is derived below.
                val data = if (response.isSuccessful) {
                    state = RequestState(
                        false, true, false, noError
                    )
                    response.body()
                } else {
                    state = RequestState(
                        false,
                        false,
                        false,
                        if (response.body() != null) {
                            // The error comes from the first of these that is present: the body
                            // read as ErrorList, then the text of response.errorBody(), then response.code()
                            // with response.message().
                            val ef = Gson().fromJson(response.body().toString(), ErrorList::class.java)
                            // A missing or empty error list falls back to response.code() and
                            // response.message(). Otherwise only the first error's message is kept.
                            if (ef == null || ef.errors == null || ef.errors.isEmpty()) {
                                RepositoryError(response.code(), response.message())
                            } else {
                                RepositoryError(response.code(), ef.errors[0].message)
                            }
                        } else if (response.errorBody() != null) {
                            val eff = response.errorBody()!!.string()
                            val gson = Gson()
                            // Text containing "type" is read as ErrorList with message objects.
                            // Any other text is read as ErrorStringList with plain strings.
                            if (eff.contains("type")) {
                                val ef = gson.fromJson(eff, ErrorList::class.java)
                                if (ef == null || ef.errors == null || ef.errors.isEmpty()) {
                                    RepositoryError(response.code(), response.message())
                                } else {
                                    RepositoryError(response.code(), ef.errors[0].message)
                                }
                            } else {
                                val efs = gson.fromJson(eff, ErrorStringList::class.java)
                                if (efs == null || efs.errors == null || efs.errors.isEmpty()) {
                                    RepositoryError(response.code(), response.message())
                                } else {
                                    RepositoryError(response.code(), efs.errors[0])
                                }
                            }
                        } else {
                            RepositoryError(response.code(), response.message())
                        })
                    noError
                }
                @Suppress("UNCHECKED_CAST")
                return DataResult(state, data as T)
            } catch (e: java.lang.Exception) {
                // Any exception ends in a failed result instead of propagating. An IOException
                // maps to NoInternetError, and anything else to code 1004 with the exception
                // message.
                return if (e is IOException) {
                    DataResult(
                        RequestState(false, false, false, NoInternetError()),
                        null
                    )
                } else {
                    DataResult(RequestState(false, false, false, RepositoryError(1004, e.message)), null)
                }
            }
        }
    }
}
