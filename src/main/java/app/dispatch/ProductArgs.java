package app.dispatch;

import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment;
import eu.galdarex.bgrouplibrary.fragments.VariantSelection;

/**
 * The values of one price update of a product header's PriceProgress (postHeaderUpdate), read
 * again when the price arrives and when it is requested once more.
 */
public final class ProductArgs {
    public final int kind;
    public ProductHeaderFragment fragment;
    public MaterialVariantOption option;
    public SalesCompany company;
    public User user;
    public boolean priceMode;
    public int quantity;
    public VariantSelection selection;

    public ProductArgs(int kind) {
        this.kind = kind;
    }
}
