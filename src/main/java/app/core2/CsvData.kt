/*
 * Holds one CSV row of article number, article name and amount, each nullable.
 */
package app.core2

data class CsvData(
    val articleNumber: String?,
    val articleName: String?,
    val amount: Long?
) {
    /**
     * Takes amount first and only reorders the arguments into the primary constructor.
     */
    constructor(amount: Long?, articleNumber: String?, articleName: String?) : this(
        articleNumber,
        articleName,
        amount
    )

    override fun toString(): String {
        return "CSVData(articleNumber=$articleNumber, articleName=$articleName, amount=$amount)"
    }
}
