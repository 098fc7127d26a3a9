package eu.galdarex.bgrouplibrary.data.search.facetdata;

import java.io.Serializable;

/**
 * A group of facets by name, with the query that searches within it.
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
