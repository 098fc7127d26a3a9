package app.ui3;

import eu.galdarex.bgrouplibrary.data.search.facetdata.Facet;

/**
 * Told when the user clears the selection of a search filter facet.
 */
public interface OnFacetClickListener {
    void onFacetDeselected(Facet facet);
}
