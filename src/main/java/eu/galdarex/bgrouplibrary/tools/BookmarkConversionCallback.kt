/*
 * Watches bookmark LiveData in two phases chosen by kind. Any kind other than 0 receives the
 * user's current bookmark list, uses the shared BooleanRef in holder so the bulk add is requested
 * only once, and then observes the add result with a kind 0 callback that carries that earlier
 * list. Kind 0 reads the add result and finds the newly created bookmark by comparing the new list
 * with the earlier one. On success it reports the entries to wishlist tracking and shows a
 * Snackbar that can open the new bookmark; on failure it shows an error dialog.
 */
package eu.galdarex.bgrouplibrary.tools

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.subscription.ClickDispatcher
import com.google.android.material.snackbar.Snackbar
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository.MoreAddAllEntry
import eu.galdarex.bgrouplibrary.repository.DataResult
import kotlin.jvm.internal.Ref
import eu.galdarex.bgrouplibrary.tools.LocalizationManager.localize
import eu.galdarex.bgrouplibrary.tools.LocalizationManager.localizeWithArgs
import dialogs.DialogUtils

/**
 * The type of holder depends on kind: for kind 0 it is the bookmark list seen before the add (or
 * null), and for other kinds it is a Ref.BooleanRef.
 */
class BookmarkConversionCallback(
    private val kind: Int,
    private val context: Context,
    private val user: User?,
    private val bookmarkName: String?,
    private val entries: ArrayList<MoreAddAllEntry>,
    private val owner: LifecycleOwner,
    private val listener: ResultListener,
    private val view: View,
    private val holder: Any?,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The cast is nullable, so a null emission reaches the error branch.
                val result = value as DataResult<*>?
                listener.onSuccess2()
                var createdBookmarkId: String? = null

                // Only a non-null result whose state.completed is exactly true counts as success;
                // a null result or null state goes to the error dialog.
                if (result?.state?.completed == true) {
                    for (entry in entries) {
                        if (entry.product != null) {
                            FirebaseTracking.addToWishlist(entry.product, entry.quantity, null)
                        }
                    }

                    // Both casts are unchecked, so the element type is only assumed and is checked
                    // when an element is used.
                    @Suppress("UNCHECKED_CAST")
                    val newBookmarks = result.data as List<Bookmark>?
                    @Suppress("UNCHECKED_CAST")
                    val oldBookmarks = holder as List<Bookmark>?

                    if (newBookmarks != null && oldBookmarks != null) {
                        for (newBookmark in newBookmarks) {
                            // A bookmark counts as created when its id is missing from the old
                            // list. For example, old ids A,B and new ids A,B,C give C. If several
                            // ids are new, the last one in newBookmarks wins.
                            if (oldBookmarks.firstOrNull { it.id == newBookmark.id } == null) {
                                createdBookmarkId = newBookmark.id
                            }
                        }
                    } else if (newBookmarks != null) {
                        // Without an old list, the first bookmark's id is used; an empty new list
                        // leaves the id null.
                        createdBookmarkId = newBookmarks.firstOrNull()?.id
                    }

                    // A completed result with no detectable new bookmark shows nothing at all.
                    if (createdBookmarkId != null) {
                        val message = localizeWithArgs(
                            "bookmark_convert_to_bookmark_success",
                            bookmarkName
                        ).toString()

                        Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
                            .setAction(
                                localize("common_open").toString(),
                                ClickDispatcher(28, context, createdBookmarkId)
                            )
                            .show()
                    }
                } else {
                    val message = localizeWithArgs(
                        "bookmark_convert_to_bookmark_error",
                        bookmarkName
                    ).toString()
                    // The error dialog receives an AppInfoItem that is built from the same
                    // arguments as this callback.
                    DialogUtils.showErrorDialog(
                        context,
                        message,
                        AppInfoItem(context, owner, view, user, entries, listener, bookmarkName),
                        null
                    )
                }
            }

            else -> {
                val args = value as List<Bookmark>?

                if (!(holder as Ref.BooleanRef).element) {
                    // The flag is set before the request. The list observer stays registered, so
                    // later emissions of the list find the flag set and skip a second add.
                    holder.element = true

                    // A null user sends an empty uid.
                    val result =
                        BookmarkRepository.getInstance(context.applicationContext)
                            .addAllToBookmark(
                                user?.uid ?: "", null,
                                bookmarkName,
                                entries
                            )
                    // This emission's list is passed as holder so that phase 0 can compare the
                    // lists.
                    result.observe(
                        owner,
                        Observer(
                            BookmarkConversionCallback(
                                0,
                                context,
                                user,
                                bookmarkName,
                                entries,
                                owner,
                                listener,
                                view,
                                args
                            )
                        )
                    )
                }
            }
        }
    }
}
