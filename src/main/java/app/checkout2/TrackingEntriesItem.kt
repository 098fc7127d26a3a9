/*
 * List item for one tracking link, which is its id, with optional child rows. expanded is mutable
 * and part of isSameItem, so toggling it changes comparisons.
 */
package app.checkout2

import app.list.ListItem

internal class TrackingEntriesItem(
    val index: Int,
    val trackingLink: String,
    val entryItems: ArrayList<ListItem>?
) :
    ListItem(trackingLink) {
    var expanded = false
    override fun isSameItem(item: ListItem): Boolean =
        item is TrackingEntriesItem && item.id == this.id && item.index == this.index && item.trackingLink == this.trackingLink && item.entryItems == this.entryItems && item.expanded == this.expanded
}
