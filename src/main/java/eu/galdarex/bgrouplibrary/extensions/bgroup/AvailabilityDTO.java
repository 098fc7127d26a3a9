/*
 * Immutable result pairing a product with a shouldProced flag; both values are fixed by the
 * constructor and only read back through the getters.
 */
package eu.galdarex.bgrouplibrary.extensions.bgroup;

import eu.galdarex.bgrouplibrary.data.product.Product;

public final class AvailabilityDTO {
   
   private final boolean shouldProced;
   private final Product product;
   
   public final Product getProduct() {
      return this.product;
   }
   
   public final boolean getShouldProced() {
      return this.shouldProced;
   }
   
   public AvailabilityDTO(boolean shouldProced, Product product) {
      this.shouldProced = shouldProced;
      this.product = product;
   }
}
