package app.addresses.adapter;

import checkout.CheckoutClickListener;
import functions.Action0;

/**
 * Adapts a CheckoutClickListener to Action0 by clicking with the holder's item view.
 */
public final class ItemClickAction implements Action0 {
    public final CheckoutClickListener listener;
    public final DeliveryModeBaseViewHolder holder;

    public ItemClickAction(CheckoutClickListener checkoutClickListener, DeliveryModeBaseViewHolder deliveryModeBaseViewHolder) {
        this.listener = checkoutClickListener;
        this.holder = deliveryModeBaseViewHolder;
    }

    @Override // functions.Action0
    public final Object invoke() {
        this.listener.onClick(this.holder.itemView);
        return null;
    }
}
