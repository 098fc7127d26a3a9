package eu.galdarex.bgrouplibrary.data.product.data;

import java.io.Serializable;

/**
 * One reference of a product to another object (the target), e.g. an accessory or a successor.
 */
public class ReferenceData<T> implements Serializable {

    private String referenceType;
    private String description;
    private T target;

    public String getReferenceType() {
        return referenceType;
    }

    public String getDescription() {
        return description;
    }

    public T getTarget() {
        return target;
    }
}
