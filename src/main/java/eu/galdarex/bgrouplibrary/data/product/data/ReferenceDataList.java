/*
 * Holds a list of products, each wrapped in ReferenceData.
 */
package eu.galdarex.bgrouplibrary.data.product.data;

import eu.galdarex.bgrouplibrary.data.product.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReferenceDataList implements Serializable {

    /**
     * Starts as an empty ArrayList, so a new instance returns an empty list; setReferences can
     * still replace it with null.
     */
    List<ReferenceData<Product>> references = new ArrayList<>();

    public ReferenceDataList() {
    }

    public List<ReferenceData<Product>> getReferences() {
        return references;
    }

    public void setReferences(List<ReferenceData<Product>> references) {
        this.references = references;
    }
}
