package eu.galdarex.bgrouplibrary.data.search.facetdata;

import java.io.Serializable;

/**
 * A named group of facets and the search query that selects it.
 */
public class FacetGroup implements Serializable {

    private String groupName;
    private String query;

    public String getGroupName() {
        return groupName;
    }

    public String getQuery() {
        return query;
    }
}
