/*
 * Holds the header row as a nullable list of untyped values.
 */
package app.core2

data class CsvHeaderData(
    val headers: List<*>?
) {
    override fun toString(): String {
        return "CSVHeaderData(headers=$headers)"
    }
}
