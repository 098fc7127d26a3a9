/*
 * Gathers every input of one product search request: the free query, the sort, the category, the
 * catalog selection, the page and a list of facet filters. It has only getters and setters, so any
 * folding of the facets into the query happens wherever the request is built. Every field starts
 * null or 0 until set.
 */
package eu.galdarex.bgrouplibrary.data.query;

import java.util.List;

/**
 * A product search page: free query, sort, facets, category and paging.
 */
public class QueryProducts {

    /**
     * The free text; null when only facets or the category narrow the search.
     */
    private String query;
    private String sort;
    private String categoryCode;
    private String catalogSelection;
    /**
     * Starts at 0, the int default, when never set.
     */
    private int currentPage;
    private int pageSize;
    /**
     * Null until setQueryFacets is called; the setter keeps the caller's list itself, and the
     * getter hands the same list back, so changes to it show up in this query.
     */
    private List<QueryFacet> queryFacets;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCatalogSelection() {
        return catalogSelection;
    }

    public void setCatalogSelection(String catalogSelection) {
        this.catalogSelection = catalogSelection;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<QueryFacet> getQueryFacets() {
        return queryFacets;
    }

    public void setQueryFacets(List<QueryFacet> queryFacets) {
        this.queryFacets = queryFacets;
    }

    /**
     * One facet filter, folded into the query as ":name:value".
     */
    public static class QueryFacet {

        /**
         * Facet name; with value it makes one filter pair.
         */
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
