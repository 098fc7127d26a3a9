package eu.galdarex.bgrouplibrary.data.product.data.enums;

/**
 * A product's kind by the type string the backend sends: none, one article, or a set.
 */
public enum ProductType {
    NONE("NONE"),
    ONE("ONE"),
    SET("SET");

    public final String type;

    ProductType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * An unknown or missing type string gives NONE.
     */
    public static ProductType getProductType(String type) {
        for (ProductType productType : values()) {
            if (productType.type.equals(type)) {
                return productType;
            }
        }
        return NONE;
    }
}
