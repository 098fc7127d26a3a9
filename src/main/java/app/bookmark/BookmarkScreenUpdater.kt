/*
 * Performs the bookmark detail screen's updates, with the kind fixed at construction deciding what
 * the input is. Kind 0 takes a load DataResult: it stops the refresh spinner and reports a
 * failure. Kind 1 takes a BookmarkDetail and rebuilds the whole adapter list in a fixed order:
 * header, id text, entries, summary or empty text, add-to-cart button, then the two request
 * buttons. Kind 2 takes an action id string from those list items and starts the matching activity
 * operation. Any other kind takes a DataResult: on failure it reports the error, and otherwise it
 * reloads the detail.
 */
package app.bookmark

import analytics.productOfEntry
import app.bookmarks.AuthorHeaderItem
import app.bookmarks.OrderItem
import app.bookmarks.BookmarkSummaryItem
import app.bookmarks.TextItem
import app.checkout2.HeaderItem
import icon.IconPosition
import app.list.ActionButtonItem
import app.list.EmptyTextItem
import app.list.ListItem
import app.list.TextButtonItem
import app.list.TextButtonItemConfig
import util.ListUtils
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkDetail
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.databinding.ActivityGenericListBinding
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

class BookmarkScreenUpdater(
    private val activity: BookmarkDetailActivity,
    private val kind: Int,
): (Any?) -> Unit {
    /**
     * The input's type depends on the kind, and a mismatch throws at the cast.
     */
    override fun invoke(o: Any?) {
        val i = kind
        val p1 = activity
        when (i) {
            0 -> {
                val l0 = o as DataResult<*>?
                val g = p1.backgroundHelper as ActivityGenericListBinding
                g.refresh.isRefreshing = false
                // Only an explicit false reports an error; a null result or null completed flag
                // just stops the refresh.
                if (l0?.state?.completed == false) {
                    p1.handleError(l0.state?.error, null, null)
                }
            }

            1 -> {
                val b = o as BookmarkDetail?
                val i0 = BookmarkDetailActivity.DEFAULT_MODE
                // The detail counts as empty when it is null, when its entries are null, or when
                // it has zero entries.
                val isEmpty = b?.entries == null || b.entries.isEmpty()
                // Only a non-null detail of USER type gets the editable header and the two request
                // buttons; every other detail shows the creator from the intent instead.
                val hasPermission = b != null && p1.viewModel.type == BookmarkType.USER
                val g = p1.backgroundHelper as ActivityGenericListBinding
                g.refresh.isRefreshing = false
                ViewHelpers.setGone(g.emptyState.view)
                ViewHelpers.setGone(g.progress.root)
                val list = ArrayList<ListItem>()

                list.add(
                    if (hasPermission) {
                        val name = b?.name ?: ""
                        // If the extra is absent, it defaults to false.
                        val editRequested = p1.intent.getBooleanExtra("extra.request.edit.text.focus", false)
                        HeaderItem(name, editRequested)
                    } else {
                        val name = b?.name ?: ""
                        // The creator extra must hold a String here, or the cast throws.
                        val author = p1.intent.getStringExtra("extra.bookmark.creator") as String
                        AuthorHeaderItem(name, author)
                    }
                )
                list.add(TextItem("bookmark.header.id"))
                // One OrderItem is added per entry, in the entries' own order.
                b?.entries?.forEachIndexed { _, orderEntry ->
                    list.add(OrderItem(orderEntry, false))
                }
                // A summary row appears only when there are entries and summaryData is non-null.
                if (!isEmpty && b != null) {
                    b.summaryData?.let {
                        list.add(BookmarkSummaryItem(it, R.color.text_color))                    }
                }
                // With no entries, the list is header, id text, empty text and a disabled
                // add-to-cart button; for a USER bookmark, the request buttons are still left out.
                if (isEmpty) {
                    LocalizationManager.localize("bookmark_empty").toString()
                        .also {
                            list.add(
                                EmptyTextItem(it)
                            )
                        }
                }
                // The add-to-cart button is always present; the boolean after its localization key
                // is true only when entries exist.
                list.add(
                    ActionButtonItem(
                        "action.add.to.cart",
                        true,
                        "bookmark_add_all_to_cart",
                        b != null && !isEmpty,
                        p1.accentStyle,
                        p1.accentColorRes,
                        R.color.text_color
                    )
                )
                // The two request buttons carry the action ids that kind 2 dispatches on.
                if (hasPermission && !isEmpty) {
                    list.add(
                        TextButtonItem(
                            TextButtonItemConfig(
                                "action.request.ean",
                                R.drawable.ic_text_outline,
                                IconPosition.LEFT,
                                32,
                                R.style.FontNormal,
                                false,
                                R.color.icon_green,
                                R.color.text_color,
                                false,
                                "bookmark_request_ean", true
                            )
                        )
                    )
                    list.add(
                        TextButtonItem(
                            TextButtonItemConfig(
                                "action.request.labels",
                                R.drawable.ic_tag_outline,
                                IconPosition.LEFT,
                                32,
                                R.style.FontNormal,
                                false,
                                R.color.icon_green,
                                R.color.text_color,
                                false,
                                "bookmark_request_labels",true
                            )
                        )
                    )
                }
                val entries = b?.entries
                FirebaseTracking.firebaseAnalytics
                // The view-item-list event is sent only when there are entries, with each entry
                // mapped to its product.
                if (ListUtils.isNotEmpty(entries)) {
                    val items = entries!!.map { entry -> entry.productOfEntry() }
                    FirebaseTracking.viewItemList("VIEW_ITEM_LIST_BOOKMARK", "VIEW_ITEM_LIST_BOOKMARK", items)
                }
                // The list is queued only once it is complete, and the options menu is then
                // rebuilt to match the new detail.
                p1.adapter.enqueueList(list)
                p1.invalidateOptionsMenu()
            }

            2 -> {
                // The input must be a String, and an id matching none of the three actions is
                // ignored.
                when (o as String) {
                    "action.request.labels" -> {
                        val i0 = BookmarkDetailActivity.DEFAULT_MODE
                        p1.setLabelsRequested(false)
                    }

                    "action.add.to.cart" -> {
                        BookmarkDetailActivity.addEntriesToCart(p1)
                    }

                    "action.request.ean" -> {
                        val i0 = BookmarkDetailActivity.DEFAULT_MODE
                        p1.setEanRequested(false)
                    }
                }
            }

            else -> {
                // Same check as kind 0, but it hides the empty state instead of stopping the
                // refresh; a done rename loads the list again, so its rows show the new name.
                val l0 = o as DataResult<*>?
                ViewHelpers.setGone(p1.binding.emptyState.view)
                if (l0?.state?.completed == false) {
                    p1.handleError(l0.state?.error, null, null)
                } else {
                    p1.loadBookmarkDetail()
                }
            }
        }
    }
}
