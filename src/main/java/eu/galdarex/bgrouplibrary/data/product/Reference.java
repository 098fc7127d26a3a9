package eu.galdarex.bgrouplibrary.data.product;

import java.io.Serializable;

/**
 * A product reference as the backend lists it: its kind, the description it is grouped by, and the
 * referenced product.
 */
public class Reference implements Serializable {

    private String referenceType;
    private String description;
    private Integer quantity;
    private Product target;

    public String getReferenceType() {
        return referenceType;
    }

    public String getDescription() {
        return description;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Product getTarget() {
        return target;
    }
}
