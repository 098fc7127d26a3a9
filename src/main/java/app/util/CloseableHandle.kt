package app.util

import androidx.lifecycle.Observer
import eu.galdarex.bgrouplibrary.activities.SharedEntriesActivity
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository.MoreAddAllEntry
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.ItemSelectListener
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.DialogOption
import eu.galdarex.bgrouplibrary.tools.showMessage

/**
 * The name dialog of a shared list's "save as bookmark list": the typed name saves the entries as
 * a new bookmark list of the user, and a message tells how that went.
 */
class CloseableHandle(
    private val repository: BookmarkRepository,
    private val activity: SharedEntriesActivity,
    private val entries: List<MoreAddAllEntry>,
    private val kind: Int,
) : ItemSelectListener {
    override fun onItemSelected(option: DialogOption) {
        if (option.key == "id.textinput") {
            val name = option.value
            repository.addAllToBookmark(activity.currentUser?.uid ?: "", null, name, ArrayList(entries))
                .observe(activity, Observer { value ->
                    val result = value as DataResult<*>?
                    val key = if (result?.state?.completed == true) "bookmark_convert_to_bookmark_success" else "bookmark_convert_to_bookmark_error"
                    showMessage(activity, LocalizationManager.localizeWithArgs(key, name).toString(), null, null)
                })
        }
    }
}
