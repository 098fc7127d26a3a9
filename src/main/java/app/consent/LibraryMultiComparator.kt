package app.consent

import android.view.View
import app.image.MlKitHolder
import app.model.OrderedItem
import app.ranking.RankedItem
import app.recycler.LayerEntry
import app.recycler.PriorityItem
import app.sorting.SortRecord
import app.viewcompat.ViewCompatCache
import app.viewcompat.ViewDepthCompat
import java.util.Comparator

// The library kinds of the shrunk build's merged MultiComparator (ML Kit's map entries, ordered,
// sorted, prioritised, layered and ranked library items, views by depth). Their shrunk library
// types are not in this build and no job goes through them, so this file stays out.
class LibraryMultiComparator(
    val comparatorType: Int
) : Comparator<Any> {

    override fun compare(p0: Any, p1: Any): Int {
        when (comparatorType) {
            8 -> {
                // Map entries sorted by their Int value
                MlKitHolder.shared
                return ((p0 as Map.Entry<*, *>).value as Int).compareTo((p1 as Map.Entry<*, *>).value as Int)
            }

            10, 11, 12, 13, 26 -> {
                // OrderedItem
                return compareValues((p0 as OrderedItem).sortKey, (p1 as OrderedItem).sortKey)
            }

            15 -> {
                // SortRecord
                return (p0 as SortRecord).order - (p1 as SortRecord).order
            }

            20 -> {
                // PriorityComparator
                return (p0 as PriorityItem).priority - (p1 as PriorityItem).priority
            }

            21 -> {
                // LayerEntry
                val first = (p0 as LayerEntry)
                val second = (p1 as LayerEntry)
                return if ((first.view == null) != (second.view == null)) {
                    if (first.view == null) 1 else -1
                } else if (first.preferred != second.preferred) {
                    if (first.preferred) -1 else 1
                } else if ((second.score - first.score) != 0) {
                    (second.score - first.score)
                } else {
                    (first.rank - second.rank)
                }
            }

            23 -> {
                // Views sorted by depth descending
                ViewCompatCache.cache
                val i = ViewDepthCompat.depth(p0 as View)
                val i2 = ViewDepthCompat.depth(p1 as View)
                return if (i > i2) {
                    -1
                } else {
                    if (i < i2) 1 else 0
                }
            }

            else -> {
                // RankedItem
                return (p0 as RankedItem).rank - (p1 as RankedItem).rank
            }
        }
    }
}
