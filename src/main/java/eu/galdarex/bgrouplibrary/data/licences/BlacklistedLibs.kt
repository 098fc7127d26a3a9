package eu.galdarex.bgrouplibrary.data.licences

/**
 * The holder may be null; two entries with null holders compare equal.
 */
data class BlacklistedLibs(
    val copyrightHolder: String?
)
