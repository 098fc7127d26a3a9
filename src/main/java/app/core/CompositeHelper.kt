package app.core

import android.content.Context
import android.content.Intent
import app.address.adapter.InvoiceLoadingState
import app.request.PasswordRequestListener
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType

/**
 * The app's invoice and bookmark helpers, and a request listener that shows nothing. The roles that
 * the shrinker merged in from library internals (public suffix rules, card shadows, timeouts,
 * crypto engines, the crash reporter's settings, Play Integrity and ML Kit text blocks) are in
 * LibraryCompositeHelper.
 */
open class CompositeHelper(@JvmField val kind: Int) : PasswordRequestListener {
    companion object {
        /**
         * Only the suffix is checked, case-sensitively, so any other type, including an empty
         * string, is treated as PDF.
         */
        @JvmStatic
        fun resolveLoadType(mimeType: String): InvoiceLoadingState {

            return when {
                mimeType.endsWith("xml") -> InvoiceLoadingState.LOAD_SUCCESS_XML
                mimeType.endsWith("zip") -> InvoiceLoadingState.LOAD_SUCCESS_ZIP
                else -> InvoiceLoadingState.LOAD_SUCCESS_PDF
            }
        }

        /**
         * The type is sent as its enum name string, and a null creator is still put as an extra
         * under its key.
         */
        @JvmStatic
        fun createBookmarkIntent(
            context: Context,
            id: String,
            type: BookmarkType,
            requestEditTextFocus: Boolean = false,
            bookmarkCreator: String? = null
        ): Intent {
            return Intent(context, BookmarkDetailActivity::class.java)
                .putExtra("extra.id", id)
                .putExtra("extra.type", type.name)
                .putExtra(
                    "extra.request.edit.text.focus",
                    requestEditTextFocus
                )
                .putExtra("extra.bookmark.creator", bookmarkCreator)
        }
    }

    override fun onRequestStarted() {  }
}
