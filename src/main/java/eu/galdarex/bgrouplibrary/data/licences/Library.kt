package eu.galdarex.bgrouplibrary.data.licences

/**
 * Every field is nullable; equality and hashing compare all three, nulls included.
 */
data class Library(
    val libraryName: String?,
    val license: String?,
    val copyrightHolder: String?
)
