/*
 * Drives `BookmarkEditActivity` from three sources, chosen by `branch`. Branch 0 takes a load
 * result: it stops the refresh and loading indicators and reports any failure. Branch 1 takes a
 * `BookmarkDetail` and rebuilds the whole list for the adapter. Any other branch receives a
 * clicked action id, and "action.clear" shows loading and starts `clearBookmark`, whose outcome
 * goes to the activity's `clearObserver`.
 */
package app.bookmark

import android.support.v4.media.session.AppHelpers
import app.bookmarks.MatchAllItem
import app.bookmarks.OrderItem
import app.bookmarks.BookmarkSummaryItem
import app.list.EmptyTextItem
import app.list.ListItem
import app.list.SpacerItem
import app.list.TextButtonItem
import app.list.TextButtonItemConfig
import app.view.util.setGone
import app.view.util.setVisible
import icon.IconPosition
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkEditActivity
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkDetail
import app.binding.ListRefreshBinding
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

class BookmarkEditLambda(@JvmField val activity: BookmarkEditActivity, @JvmField val branch: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> with(activity) {
                val loadResult = p1 as DataResult<Unit>?
                (backgroundHelper as ListRefreshBinding).refresh.isRefreshing = false
                (backgroundHelper as ListRefreshBinding).loadingLayout.root.setGone()
                // A null result only stops the indicators. A failure shows an error with no retry
                // callback.
                if (loadResult != null) {
                    val state = loadResult.state
                    if (!state.success) AppHelpers.showErrorMessage(this, state.error, null, null)
                }
            }
            1 -> with(activity) {
                val bookmarkDetail = p1 as BookmarkDetail?
                val entries = bookmarkDetail?.entries
                // The list counts as empty for a null detail, null entries or zero entries, and
                // all three get the same empty-state item.
                val emptyList = entries == null || entries.isEmpty()
                (backgroundHelper as ListRefreshBinding).refresh.isRefreshing = false
                (backgroundHelper as ListRefreshBinding).loadingLayout.root.setGone()
                (backgroundHelper as ListRefreshBinding).emptyState.root.setGone()
                // The order is: filter item first, then an order row and a spacer for each entry,
                // then the summary and clear button, or the empty text when there are no entries.
                val items: MutableList<ListItem> = ArrayList<ListItem>().apply {
                    add(MatchAllItem("filter"))
                    var i = 0
                    bookmarkDetail?.entries?.forEach {
                        add(OrderItem(it, false))
                        // The spacer ids count up per entry, so three entries give "d_0", "d_1"
                        // and "d_2", and no two list items share an id.
                        add(SpacerItem("d_${i++}"))
                    }
                    if (!emptyList) {
                        // The summary row is added only when `summaryData` is non-null.
                        bookmarkDetail?.summaryData?.let { summaryData -> add(BookmarkSummaryItem(summaryData, R.color.bookmark_summary_text)) }
                        // The id "action.clear" is the same string the last branch of this lambda
                        // matches, so a tap on this button leads to `clearBookmark`.
                        add(TextButtonItem(TextButtonItemConfig("action.clear", R.drawable.ic_clear, IconPosition.LEFT, 32, R.style.BookmarkClearText, false, R.color.tab_icon_selected, R.color.section_header_background, false, "bookmark_clear", bookmarkDetail != null)))
                    }
                    if (emptyList) add(EmptyTextItem(LocalizationManager.localize("bookmark_empty").toString()))
                }
                // keep a copy of the first non-empty entry list
                viewmodel.run {if (!entriesInitialized && entries?.isNotEmpty() == true) { entriesInitialized=true; initialEntries=entries.toList() } }
                // Each emission replaces the adapter's list with a newly built one.
                adapter.enqueueList(items)
            }
            else -> when ((p1 as String)) {
                "action.clear" -> with(activity) {
                    (backgroundHelper as ListRefreshBinding).loadingLayout.root.setVisible()
                    // Only "action.clear" is handled, and other ids do nothing. The clear request
                    // is observed with the activity as lifecycle owner.
                    with(viewmodel) { repository.clearBookmark(uid,
                            type, bookmarkId).observe(activity, activity.clearObserver) }
                }
            }
        }
    }
}
