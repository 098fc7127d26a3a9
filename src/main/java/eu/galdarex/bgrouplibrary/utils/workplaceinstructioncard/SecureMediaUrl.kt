package eu.galdarex.bgrouplibrary.utils.workplaceinstructioncard

/**
 * Holds a media URL.
 */
data class SecureMediaUrl(
    /** The media url. */
    val url: String?
)
