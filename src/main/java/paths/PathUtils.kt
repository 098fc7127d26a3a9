package paths

/**
 * Joins asset paths with one slash between the parts.
 */
object PathUtils {

    @JvmStatic
    fun buildPath(vararg parts: String?): String? {
        val names = parts.filterNotNull().map { it.trim('/') }.filter { it.isNotEmpty() }
        return if (names.isEmpty()) null else names.joinToString("/")
    }
}
