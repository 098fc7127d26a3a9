package eu.galdarex.bgrouplibrary.data.search.pagedata;

import java.io.Serializable;

/**
 * Paging of a backend list: page size, current page (from 0), page count and total result count.
 */
public class Pagination implements Serializable {

    private int pageSize;
    private int currentPage;
    private int totalPages;
    private int totalResults;
    private String sort;

    public int getPageSize() {
        return pageSize;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public Integer getTotalResults() {
        return totalResults;
    }

    public String getSort() {
        return sort;
    }
}
