/*
 * A single list row with the fixed id "create". It counts as the same item only when both name and
 * enabled match.
 */
package app.bookmark

import app.list.ListItem

class CreateNameItem(@JvmField val name: String, @JvmField val enabled: Boolean) : ListItem("create") {
    override fun isSameItem(other: ListItem) = other is CreateNameItem && this.name == other.name && enabled == other.enabled
}
