package eu.galdarex.bgrouplibrary.tools

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.LifecycleOwner
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository.MoreAddAllEntry

/**
 * The retry button of the failed bookmark conversion dialog: converts the same entries again under
 * the same name.
 */
class AppInfoItem(
    private val context: Context,
    private val owner: LifecycleOwner,
    private val view: View,
    private val user: User?,
    private val entries: ArrayList<MoreAddAllEntry>,
    private val listener: ResultListener,
    private val bookmarkName: String?,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        BookmarkConversion.convertToBookmark(context, owner, view, user, entries, listener, bookmarkName)
    }
}
