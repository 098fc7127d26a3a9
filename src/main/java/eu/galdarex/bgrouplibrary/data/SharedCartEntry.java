/*
 * Immutable cart entry pairing a code and an amount with an optional product. The two-argument
 * constructor leaves the product null, so getProduct callers must handle null. The amount is
 * stored unchecked.
 */
package eu.galdarex.bgrouplibrary.data;

import androidx.annotation.NonNull;

import eu.galdarex.bgrouplibrary.data.product.Product;

public class SharedCartEntry {

  private final String code;
  private final int amount;
  private final Product product;

  public SharedCartEntry(@NonNull String code, int amount) {
    this.code = code;
    this.amount = amount;
    this.product = null;
  }

  public SharedCartEntry(@NonNull String code, int amount, Product product) {
    this.code = code;
    this.amount = amount;
    this.product = product;
  }

  public int getAmount() {
    return amount;
  }

  @NonNull
  public String getCode() {
    return code;
  }

  public Product getProduct() {
    return product;
  }
}
