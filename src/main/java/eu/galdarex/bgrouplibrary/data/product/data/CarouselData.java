/*
 * Lets a carousel take items from different response shapes through one getProducts call.
 */
package eu.galdarex.bgrouplibrary.data.product.data;

import java.util.List;

public interface CarouselData<T> {

    List<T> getProducts();

}
