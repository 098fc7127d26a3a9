/*
 * Plain value holder for one organization entry, used by HierarchicalOrganizationEntry as a tree
 * node's payload.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

data class OrganizationEntry(
        val level: Int,
        val tuid: String,
        val parent: String,
        val uid: String,
        val name: String?,
        val role: String?,
        val category: Category?,
        val count: Int?
)
