package eu.galdarex.bgrouplibrary.repository

/**
 * Keys of the values kept in the "SHARED_PREFERENCES" file.
 */
object SharedPrefsKey {
    object Shared {
        const val PREFIX = "shared."
        const val KEY_BOOKMARKS_DEFAULT_UID = "bookmarks_default_uid"
    }
}
