/*
 * Expander holder whose toggleExpanded works in place on the adapter's items. It either appends
 * the units of fullList that are not yet shown or removes entries through CollapsePredicate,
 * rotates the arrow and notifies the changed range. adapter.expanded picks the direction, and the
 * return value is the new state.
 */
package app.product.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import app.list.ListItem

class MaterialVariantExpandViewHolder(adapter: MaterialUnitSelectionAdapter, val view: View) :
    MaterialUnitViewHolder(adapter, view) {

    fun toggleExpanded(button: AppCompatImageButton): Boolean {
        val expanded: Boolean = adapter.expanded
        // items is changed in place, so the adapter sees the inserted or removed entries directly.
        val mutableItems: MutableList<ListItem> = adapter.items as MutableList<ListItem>

        return if (!expanded) {
            button.animate().rotation(90F).setDuration(250).start()

            val fullList: MutableList<ListItem> = adapter.fullList
            val displayList = mutableItems.toList()

            // the items of the full list that are not shown yet
            var hiddenList: MutableList<ListItem> = mutableListOf()
            if (displayList.isEmpty()) {
                hiddenList = fullList.toMutableList()
            } else {
                for (item in fullList) {
                    if (!displayList.contains(item)) {
                        hiddenList.add(item)
                    }
                }
            }

            // omit the expander
            val newData = hiddenList.toMutableList()
            // Every entry must be a MaterialVariantOptionItem or the cast throws; the expander is
            // dropped by its EXPAND code.
            newData.removeAll { input ->
                (input as MaterialVariantOptionItem).option.code == "EXPAND"
            }
            // Hidden units go after the last shown entry. For example, items of two units plus the
            // expander, with 5 units in all, appends 3 units at position 3.
            val expanderPosition = mutableItems.size
            mutableItems.addAll(newData)
            adapter.notifyItemRangeInserted(expanderPosition, newData.size)
            true
        } else {
            button.animate().rotation(0F).setDuration(250).start()
            val expanderPosition = mutableItems.size
            val maxRowSize: Int = MaterialUnitSelectionAdapter.columnCountFor(adapter.fullList)

            val predicate: (ListItem) -> Boolean =
                CollapsePredicate(
                    adapter,
                    maxRowSize,
                    1
                )
            mutableItems.removeAll(predicate)
            // Reports the entries from index maxRowSize up to the old size as removed; for
            // example, 3 columns and 6 entries before removal give 3 removed at position 3.
            adapter.notifyItemRangeRemoved(maxRowSize, expanderPosition - maxRowSize)
            false
        }
    }
}
