package eu.galdarex.bgrouplibrary.repository

/**
 * No user id for the bookmark lists is stored or given, so they cannot be addressed.
 */
class MissingUidException(uid: String?) : IllegalStateException("No bookmark user id (got '${uid ?: ""}')") {
    companion object {
        @JvmStatic
        fun create(uid: String?) = MissingUidException(uid)
    }
}
