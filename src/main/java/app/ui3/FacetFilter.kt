/*
 * Returns a new list holding the given facets minus every category facet; a null list gives an
 * empty list, and the input list itself is not modified.
 */
package app.ui3

import eu.galdarex.bgrouplibrary.data.search.facetdata.Facet

object FacetFilter {
    @JvmStatic
    fun removeCategoryFacets(facets: List<Facet?>?): ArrayList<Facet?> {
        val list = (if (facets != null) ArrayList<Facet?>(facets) else ArrayList<Facet?>())
        val it = list.iterator()
        while (it.hasNext()) {
            if (it.next()!!.isCategory) {
                it.remove()
            }
        }
        return list
    }
}
