package app.product.adapter

import app.list.ListItem

/**
 * Picks the rows to drop when the unit list collapses: every row after the first maxRowSize shown
 * ones (the first row with its expander).
 */
class CollapsePredicate(adapter: MaterialUnitSelectionAdapter, maxRowSize: Int, val kind: Int) : (ListItem) -> Boolean {
    private val kept = adapter.items.take(maxRowSize).toSet()

    override fun invoke(item: ListItem): Boolean = item !in kept
}
