package eu.galdarex.bgrouplibrary.data.search.facetdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import eu.galdarex.bgrouplibrary.data.search.pagedata.Pagination;
import eu.galdarex.bgrouplibrary.data.search.pagedata.Sort;

/**
 * What every page of a product search carries: the searched text, its paging and sort options.
 */
public class ProductSearchPageBase implements Serializable {

    private String freeTextSearch;
    private Pagination pagination;
    private List<Sort> sorts = new ArrayList<>();

    public String getFreeTextSearch() {
        return freeTextSearch;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public List<Sort> getSorts() {
        return sorts;
    }
}
