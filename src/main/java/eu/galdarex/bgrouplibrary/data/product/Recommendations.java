/*
 * Wraps a list of recommended products; the getter returns null when none came.
 */
package eu.galdarex.bgrouplibrary.data.product;

import java.io.Serializable;
import java.util.List;

public class Recommendations implements Serializable {

    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }
}
