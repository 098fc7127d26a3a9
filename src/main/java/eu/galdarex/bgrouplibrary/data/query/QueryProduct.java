package eu.galdarex.bgrouplibrary.data.query;

/**
 * One product by code, in a catalog selection ("complete" or a key account uid).
 */
public class QueryProduct {

    private String code;
    private String catalogSelection;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCatalogSelection() {
        return catalogSelection;
    }

    public void setCatalogSelection(String catalogSelection) {
        this.catalogSelection = catalogSelection;
    }
}
