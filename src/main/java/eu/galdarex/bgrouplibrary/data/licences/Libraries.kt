/*
 * Wraps a non-null, read-only list of Library entries, which may be empty.
 */
package eu.galdarex.bgrouplibrary.data.licences

data class Libraries(
    val libraries: List<Library>
)
