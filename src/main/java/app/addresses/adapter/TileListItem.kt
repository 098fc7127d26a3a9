/*
 * Wraps one tile group as a list row keyed by its pageIndex; two rows match only when both
 * pageIndex and selected are equal.
 */
package app.addresses.adapter

import app.dashboard.tiles.TileList
import app.list.ListItem

class TileListItem(val tileGroup: TileList, val selected: Boolean) : ListItem(tileGroup.pageIndex.toString()) {

    override fun isSameItem(item: ListItem): Boolean {
        return item is TileListItem && tileGroup.pageIndex == item.tileGroup.pageIndex && selected == item.selected
    }
}
