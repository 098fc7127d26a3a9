package app.json

import com.google.gson.Gson

/** The process-wide Gson of the service layer; ServiceRepository replaces it with its configured one. */
object GsonProvider {
    @JvmField
    var gson: Gson = Gson()
}
