package json

import com.google.gson.Gson

/** Turns a query object into the field map that a request sends as its JSON body. */
object JsonSerializer {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any): Map<*, *> = gson.fromJson(gson.toJsonTree(value), Map::class.java)
}
