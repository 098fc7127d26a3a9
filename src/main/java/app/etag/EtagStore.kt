package app.etag

import app.coroutines.CoroutineLauncher
import app.tcf.api.ConsentDefaults

/**
 * Names the stored etag entries: current ones under "etags-${tag}/", staged ones under
 * "etags-staging-${tag}".
 */
class EtagStore(
    val fileStorage: ConsentDefaults,
    val dispatcher: CoroutineLauncher
) {

    /** Tag the entry names are built from. */
    var tag: String? = null

    /**
     * When tag is unset, the templates print "null", giving "etags-null".
     */
    fun etagPrefix(): String = "etags-${tag}"
    fun stagingPrefix(): String = "etags-staging-${tag}"

    fun keyFor(url: String): String {
        val prefix = etagPrefix()
        // For example, tag "v2" and url "a.json" give "etags-v2/a.json".
        return "$prefix/$url"
    }

    companion object {

        /** Strip a single pair of leading/trailing `"` from an ETag value. */
        @JvmStatic
        fun unquote(s: String): String =
            if (s.length >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
                s.substring(1, s.length - 1)
            } else {
                s
            }
    }
}
