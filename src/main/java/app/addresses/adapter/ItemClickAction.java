/*
 * Lets a checkout click listener run as a Kotlin no-argument action, so ShippingAdapter can attach
 * it to a row with ViewHelpers.setOnClickAction.
 */
package app.addresses.adapter;

import checkout.CheckoutClickListener;
import kotlin.jvm.functions.Function0;

/**
 * Adapts a CheckoutClickListener to Function0 by clicking with the holder's item view.
 */
public final class ItemClickAction implements Function0<Object> {
    public final CheckoutClickListener listener;
    public final DeliveryModeBaseViewHolder holder;

    public ItemClickAction(CheckoutClickListener checkoutClickListener, DeliveryModeBaseViewHolder deliveryModeBaseViewHolder) {
        this.listener = checkoutClickListener;
        this.holder = deliveryModeBaseViewHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The listener receives the row's itemView; null is returned as the Function0 result.
        this.listener.onClick(this.holder.itemView);
        return null;
    }
}
