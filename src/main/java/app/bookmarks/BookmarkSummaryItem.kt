/*
 * A list row with the fixed id "summary" whose content matches another only when the summary and
 * the count are both equal.
 */
package app.bookmarks

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.order.SummaryData

class BookmarkSummaryItem(val summary: SummaryData, val itemCount: Int) : ListItem("summary") {
    override fun isSameItem(other: ListItem): Boolean {
        return other is BookmarkSummaryItem && summary == other.summary && itemCount == other.itemCount
    }
}
