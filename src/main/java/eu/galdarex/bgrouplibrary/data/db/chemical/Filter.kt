/*
 * Describes one filter: an optional employee or department kind, a value list, a name and query
 * text.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

data class Filter(
    var type: Type?,
    var value: List<String?>?,
    var name: String?,
    var query: String?
) {

    enum class Type {
        EMPLOYEE,

        DEPARTMENT
    }
}
