package api

import android.content.Context
import retrofit2.Retrofit

/**
 * A client for the app/api interfaces bound to one department: every request it makes carries the
 * department as departmentUID, the query parameter the session's own requests use for it.
 */
class ApiFactory private constructor(private val retrofit: Retrofit) {

    fun <T> createService(serviceClass: Class<T>): T = retrofit.create(serviceClass)

    companion object {
        @JvmStatic
        fun createFor(context: Context, departmentId: Long): ApiFactory {
            val base = ApiClientFactory.create(context, null)
            val client = (base.callFactory() as okhttp3.OkHttpClient).newBuilder().addInterceptor { chain ->
                val request = chain.request()
                val url = request.url.newBuilder().addQueryParameter("departmentUID", departmentId.toString()).build()
                chain.proceed(request.newBuilder().url(url).build())
            }.build()
            return ApiFactory(base.newBuilder().client(client).build())
        }
    }
}
