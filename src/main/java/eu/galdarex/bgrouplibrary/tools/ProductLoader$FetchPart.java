package eu.galdarex.bgrouplibrary.tools;

/**
 * Parts of the complete product that are fetched separately. If a required part fails, the whole load fails.
 */
public enum ProductLoader$FetchPart {
    CONTENT(false),
    /**
     * Only DETAILS and FILTER are required. A failure of either is reported to the owner.
     */
    DETAILS(true),
    DOCUMENTS(false),
    PRODUCTS(false),
    VARIANTS(false),
    FILTER(true);

    private final boolean required;

    ProductLoader$FetchPart(boolean required) {
        this.required = required;
    }

    public boolean isRequired() {
        return required;
    }
}
