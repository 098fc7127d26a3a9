/*
 * Holds the ids that pick one category in one catalog version, plus a key account uid; it has only
 * plain getters and setters and no logic of its own.
 */
package eu.galdarex.bgrouplibrary.data.query;

/**
 * A category of a catalog version, in the catalog selection "complete" or a key account's uid.
 */
public class QueryCatalog {

    /**
     * Null until set, like the other three fields.
     */
    private String catalogId;
    private String catalogVersionId;
    private String catalogCategoryId;
    private String keyAccountUID;

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogVersionId() {
        return catalogVersionId;
    }

    public void setCatalogVersionId(String catalogVersionId) {
        this.catalogVersionId = catalogVersionId;
    }

    public String getCatalogCategoryId() {
        return catalogCategoryId;
    }

    public void setCatalogCategoryId(String catalogCategoryId) {
        this.catalogCategoryId = catalogCategoryId;
    }

    /**
     * Filled only through setCatalogVersion below.
     */
    public String getKeyAccountUID() {
        return keyAccountUID;
    }

    /**
     * Despite its name, stores the argument as keyAccountUID, the value getKeyAccountUID returns.
     */
    public void setCatalogVersion(String keyAccountUID) {
        this.keyAccountUID = keyAccountUID;
    }
}
