/*
 * Holds one row of a hierarchical filter list. ListItem receives the title, or a fixed placeholder
 * when the title is null. isSameItem compares every field except entry, including children by list
 * equality, and returns false for any other ListItem type.
 */
package filter

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.db.chemical.HierarchicalOrganizationEntry

class HierarchyFilterItem(
    val entry: HierarchicalOrganizationEntry?,
    val level: Int?,
    val title: String?,
    val subtitle: String?,
    val count: Int?,
    val children: List<Any>?,
    val selected: Boolean?,
    val expandable: Boolean?
) : ListItem(title ?: "nullValue") {
    override fun isSameItem(other: ListItem?): Boolean {
        if (other is HierarchyFilterItem) {
            return other.level == level && other.title == title && other.subtitle == subtitle && other.count == count && selected == other.selected && expandable == other.expandable && other.children == children
        }
        return false
    }
}
