package eu.galdarex.bgrouplibrary.data.search.facetdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One value of a facet: its name, hit count, whether it is selected, the query that toggles it and
 * the nested values below it; marginLeft is the indent the list gives it.
 */
public class FacetValue implements Serializable {

    private String name;
    private long count;
    private boolean selected;
    private SearchQuery query;
    private List<FacetValue> values;
    private transient int marginLeft;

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

    public List<FacetValue> getValues() {
        return values != null ? values : new ArrayList<>();
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    /**
     * The search request that applies the value: its URL.
     */
    public static class SearchQuery implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
