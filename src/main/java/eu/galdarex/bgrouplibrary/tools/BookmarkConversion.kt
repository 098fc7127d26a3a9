package eu.galdarex.bgrouplibrary.tools

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import android.text.format.DateUtils
import app.support.DecoderSupport
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository.MoreAddAllEntry
import imageutil.DefaultScheduler
import kotlin.jvm.internal.Ref
import eu.galdarex.bgrouplibrary.tools.LocalizationManager.localizeWithArgs

object BookmarkConversion {

    /**
     * Converts the given entries into a bookmark.
     * Loads existing bookmarks first and prevents multiple storage requests.
     */
    fun convertToBookmark(
        context: Context,
        owner: LifecycleOwner,
        view: View,
        user: User?,
        entries: ArrayList<MoreAddAllEntry>,
        listener: ResultListener,
        bookmarkName: String?,
    ) {
        listener.onFailure2()

        val waitForStorage = Ref.BooleanRef()

        val bookmarksLiveData =
            BookmarkRepository.getInstance(context.applicationContext)
                .getBookmarkListLiveData(user?.uid ?: "", BookmarkType.USER)

        // First observer: load existing bookmarks, then add the entries once
        bookmarksLiveData.observe(
            owner,
            Observer(
                BookmarkConversionCallback(
                    1,
                    context,
                    user,
                    bookmarkName,
                    entries,
                    owner,
                    listener,
                    view,
                    waitForStorage // shared control flag between phases
                )
            )
        )
    }

    /**
     * Converts all OrderEntry items into MoreAddAllEntry objects for bulk addition.
     * Also attaches the tracking product of each entry.
     */
    fun toMoreAddAllEntries(entries: List<OrderEntry>): ArrayList<MoreAddAllEntry> {
        val result = ArrayList<MoreAddAllEntry>()
        for (item in entries) {
            result.add(
                MoreAddAllEntry(
                    item.product.articleId,
                    item.quantity.toInt(),
                    DefaultScheduler.toTrackingProduct(item)
                )
            )
        }
        return result
    }

    /**
     * Shows dialog asking user for a new bookmark name.
     * Default name uses custom string resource with placeholder.
     */
    fun showBookmarkNameDialog(
        context: Context,
        owner: LifecycleOwner,
        view: View,
        user: User?,
        entries: ArrayList<MoreAddAllEntry>,
        listener: ResultListener,
    ) {
        // The placeholder takes the current date and time, joined by " - ".
        val now = System.currentTimeMillis()
        val defaultName = localizeWithArgs(
            "bookmark_create_bookmark_default_name",
            DateUtils.formatDateTime(context, now, 131092) + " - " + DateUtils.formatDateTime(context, now, 1)
        ).toString()

        DecoderSupport.showTextInputDialog(
            context,
            LocalizationManager.localize("bookmark_name_entry_title").toString(),
            defaultName,
            BaseFragmentAdapter(
                context,
                owner,
                view,
                user,
                entries,
                listener
            )
        )
    }
}
