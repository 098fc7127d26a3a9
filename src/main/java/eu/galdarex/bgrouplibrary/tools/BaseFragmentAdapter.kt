package eu.galdarex.bgrouplibrary.tools

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository.MoreAddAllEntry

/**
 * Takes the name typed into the bookmark name dialog and saves the entries as a bookmark list
 * of that name; closing the dialog otherwise saves nothing.
 */
class BaseFragmentAdapter(
    private val context: Context,
    private val owner: LifecycleOwner,
    private val view: View,
    private val user: User?,
    private val entries: ArrayList<MoreAddAllEntry>,
    private val listener: ResultListener,
) : ItemSelectListener {
    override fun onItemSelected(option: DialogOption) {
        if (option.key == "id.textinput") {
            BookmarkConversion.convertToBookmark(context, owner, view, user, entries, listener, option.value)
        }
    }
}
