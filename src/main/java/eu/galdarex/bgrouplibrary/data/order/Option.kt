/*
 * One selectable filter entry with a nullable id and a name; group is mutable and has a default.
 */
package eu.galdarex.bgrouplibrary.data.order

data class Option(
    val id: String?,
    val name: String,
    var group: String = ""
)
