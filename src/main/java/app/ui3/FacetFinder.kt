/*
 * Returns the first facet, in list order, that is a category facet, or null when there is none.
 */
package app.ui3

import eu.galdarex.bgrouplibrary.data.search.facetdata.Facet

object FacetFinder {
    @JvmStatic
    fun findCategoryFacet(facets: List<Facet?>): Facet? {
        for (facet in facets) {
            if (facet!!.isCategory) {
                return facet
            }
        }
        return null
    }
}
