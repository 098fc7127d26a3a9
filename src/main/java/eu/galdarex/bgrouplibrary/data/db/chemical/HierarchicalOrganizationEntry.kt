/*
 * Wraps an organization entry as a tree node with parent and child links.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

data class HierarchicalOrganizationEntry(var parent:HierarchicalOrganizationEntry?,
                                         val entry: OrganizationEntry?,
                                         val children: List<HierarchicalOrganizationEntry?>?) {
    /**
     * Gathers uids post-order, children before the node itself, and a null entry adds an empty
     * string; leaf A under root R yields [A, R].
     */
    val uids: List<String>
        get() {
            val uids = ArrayList<String>()

            children?.forEach { child ->
                uids.addAll(child?.uids ?: ArrayList())
            }

            uids += entry?.uid ?: ""

            return uids
        }
}
