package app.cart.banner;

import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption;
import eu.galdarex.bgrouplibrary.data.product.Product;

/**
 * What an order entry row reports to the screen that shows it (cart, bookmark list, subscription,
 * promotion, order approval): amount, comment, variant, cost centre, removal, pause, successor and
 * the row whose amount field had the focus last.
 */
public interface CartEntryListener {
    void onCostCenterEditClicked(OrderEntry entry);

    void onEntryAmountChanged(OrderEntry entry, long amount);

    void onEntryCommentChanged(OrderEntry entry, String comment);

    void onEntryRemoved(OrderEntry entry);

    void onEntryVariantChanged(OrderEntry entry, MaterialVariantOption option);

    void onPauseButtonClicked(OrderEntry entry);

    void onSuccessorClicked(Product successor);

    void replaceSuccessor(Product product, OrderEntry entry, SuccessorProvider provider);

    void setLastFocused(int position);
}
