/*
 * Exposes recommendation sets to carousel code through CarouselData and feeds it only the products
 * of the first set.
 */
package eu.galdarex.bgrouplibrary.data.product;

import eu.galdarex.bgrouplibrary.data.product.data.CarouselData;

import util.ListUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class RecommendationsData implements Serializable, CarouselData<Product> {

    List<Recommendations> recommendations;

    @Override
    public List<Product> getProducts() {
        // When ListUtils reports the list empty, an immutable empty list is returned instead of
        // indexing into it.
        if (ListUtils.isEmpty(recommendations)) {
            return Collections.emptyList();
        } else {
            // Later sets are ignored: with two sets of 3 and 4 products, the carousel gets the
            // first 3.
            return recommendations.get(0).getProducts();
        }
    }

    public List<Recommendations> getRecommendations() {
        return recommendations;
    }
}
