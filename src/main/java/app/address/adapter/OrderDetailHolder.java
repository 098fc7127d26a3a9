/*
 * Holds a single order detail activity reference in a public final field assigned by the
 * constructor.
 */
package app.address.adapter;

import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity;

public final class OrderDetailHolder {
    public final OrderDetailActivity activity;

    public OrderDetailHolder(OrderDetailActivity orderDetailActivity) {
        this.activity = orderDetailActivity;
    }
}
