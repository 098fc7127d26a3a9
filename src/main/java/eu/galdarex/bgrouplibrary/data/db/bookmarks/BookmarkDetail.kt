/*
 * Groups a bookmark with its order entries and a summary that may be null; only name and shared
 * can be reassigned.
 */
package eu.galdarex.bgrouplibrary.data.db.bookmarks

import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.order.SummaryData

data class BookmarkDetail(val code: String, val type: BookmarkType, var name: String,
                          var shared: Boolean, val summaryData: SummaryData?, val entries: List<OrderEntry>)
