/*
 * Holds the typed term and the catalog selection for one suggestions request; both stay null until
 * set.
 */
package eu.galdarex.bgrouplibrary.data.query;

/**
 * Search suggestions for a term, in a catalog selection.
 */
public class QueryProductSuggestions {

    private String term;
    /**
     * Holds a value of the same kind as QueryProduct's selection.
     */
    private String catalogSelection;

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getCatalogSelection() {
        return catalogSelection;
    }

    public void setCatalogSelection(String catalogSelection) {
        this.catalogSelection = catalogSelection;
    }
}
