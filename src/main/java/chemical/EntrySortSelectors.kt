package chemical

import eu.galdarex.bgrouplibrary.data.db.chemical.HierarchicalOrganizationEntry

/**
 * The keys an organisation list is sorted by: the entry's category, then its name.
 */
object EntrySortSelectors {
    val CATEGORY_MAPPER: (HierarchicalOrganizationEntry) -> Comparable<*>? = { it.entry?.category }
    val NAME_MAPPER: (HierarchicalOrganizationEntry) -> Comparable<*>? = { it.entry?.name }
}
