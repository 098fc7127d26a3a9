package eu.galdarex.bgrouplibrary.data.search.facetdata;

import java.io.Serializable;

import eu.galdarex.bgrouplibrary.data.search.pagedata.Pagination;

/**
 * The paging part of a product search answer.
 */
public class ProductSearchPageBase implements Serializable {

    private Pagination pagination;

    public Pagination getPagination() {
        return pagination;
    }
}
