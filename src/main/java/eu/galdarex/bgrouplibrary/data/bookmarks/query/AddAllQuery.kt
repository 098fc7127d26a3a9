/*
 * Carries an optional name and all codes with quantities as one string.
 */
package eu.galdarex.bgrouplibrary.data.bookmarks.query

data class AddAllQuery (
        val name: String?,
        val codesAndQuantities: String
)
