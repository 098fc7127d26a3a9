package eu.galdarex.bgrouplibrary.data.search.facetdata;

import java.io.Serializable;

/**
 * One value of a facet with its hit count; its query is the search with this value toggled.
 */
public class FacetValue implements Serializable {

    private String code;
    private String name;
    private long count;
    private boolean selected;
    private SearchQuery query;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public long getCount() {
        return count;
    }

    public boolean getSelected() {
        return selected;
    }

    public SearchQuery getQuery() {
        return query;
    }

    /**
     * The search to run: its query string and the url that requests it.
     */
    public static class SearchQuery implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
