package app.ui4

import app.list.ListItem
import eu.galdarex.bgrouplibrary.activities.SubsidiaryChooserActivity
import eu.galdarex.bgrouplibrary.data.user.Department

/**
 * A department row of the subsidiary chooser. It is marked when it is the preselected department;
 * a click returns it through the chooser.
 */
class SubsidiaryItem(
    val department: Department,
    val preselect: Department?,
    val chooser: SubsidiaryChooserActivity?
) : ListItem(department.uid ?: "") {

    val selected: Boolean
        get() = preselect != null && preselect.uid == department.uid

    override fun isSameItem(item: ListItem): Boolean =
        item is SubsidiaryItem && item.department == department && item.selected == selected
}
