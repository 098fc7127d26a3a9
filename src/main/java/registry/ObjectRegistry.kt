package registry

/**
 * Objects shared in the process under a name (such as the invoice document cache), kept as long
 * as the process lives.
 */
object ObjectRegistry {
    private val objects = HashMap<String, Any>()

    /** The object under name if it is of type; else fallback. */
    @JvmStatic
    @Synchronized
    fun get(name: String, type: Class<*>, fallback: Any?): Any? =
        objects[name]?.takeIf { type.isInstance(it) } ?: fallback

    @JvmStatic
    @Synchronized
    fun put(value: Any, name: String) {
        objects[name] = value
    }
}
