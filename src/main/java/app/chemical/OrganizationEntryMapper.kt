/*
 * Maps a HierarchicalOrganizationEntry to its entry's category through CATEGORY_MAPPER, or to its
 * name through NAME_MAPPER, and yields null when entry is null. The private constructor means only
 * these two shared instances exist.
 */
package app.chemical

import eu.galdarex.bgrouplibrary.data.db.chemical.HierarchicalOrganizationEntry

class OrganizationEntryMapper private constructor(private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            0 -> (value as HierarchicalOrganizationEntry).entry?.category
            else -> (value as HierarchicalOrganizationEntry).entry?.name
        }
    }

    companion object {
        val CATEGORY_MAPPER = OrganizationEntryMapper(0)
        val NAME_MAPPER = OrganizationEntryMapper(1)
    }
}
