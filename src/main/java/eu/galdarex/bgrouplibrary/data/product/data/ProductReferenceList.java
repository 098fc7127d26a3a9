/*
 * Wraps product references and serves them to carousels through CarouselData. getProducts and
 * getReferences return the same list, so both paths see one set of items, or null when none was
 * set.
 */
package eu.galdarex.bgrouplibrary.data.product.data;

import eu.galdarex.bgrouplibrary.data.product.ProductReference;

import java.io.Serializable;
import java.util.List;

public class ProductReferenceList implements Serializable, CarouselData<ProductReference> {

    private List<ProductReference> references;

    @Override
    public List<ProductReference> getProducts() {
        return references;
    }

    public List<ProductReference> getReferences() {
        return references;
    }

    public void setReferences(List<ProductReference> references) {
        this.references = references;
    }
}
