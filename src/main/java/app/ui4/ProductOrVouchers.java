/*
 * Holds either one product or a list of vouchers, plus an index; each constructor leaves the other
 * field null.
 */
package app.ui4;

import eu.galdarex.bgrouplibrary.data.product.Product;

import java.util.List;

public final class ProductOrVouchers {
    public final Product product;
    public final int index;
    public final List vouchers;

    public ProductOrVouchers(Product product, int i) {
        this.product = product;
        this.index = i;
        this.vouchers = null;
    }

    public ProductOrVouchers(List list, int i) {
        this.product = null;
        this.index = i;
        this.vouchers = list;
    }
}
