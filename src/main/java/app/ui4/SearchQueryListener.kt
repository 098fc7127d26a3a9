package app.ui4

import androidx.appcompat.widget.SearchView
import eu.galdarex.bgrouplibrary.activities.SubsidiaryChooserActivity

/**
 * Filters the subsidiary chooser while the user types: only departments whose name or unit name
 * contains the text stay, ignoring case; an empty text shows them all.
 */
class SearchQueryListener(
    private val searchView: SearchView,
    private val activity: SubsidiaryChooserActivity
) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean {
        searchView.clearFocus()
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        val text = newText?.trim().orEmpty()
        val departments = if (text.isEmpty()) activity.departments else activity.departments.filter {
            it.name?.contains(text, true) == true || it.nameOfUnit?.contains(text, true) == true
        }
        activity.populateDepartments(departments, activity.selectedDepartment)
        return true
    }
}
