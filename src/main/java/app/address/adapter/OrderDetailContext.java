/*
 * Immutable wrapper holding one order detail activity, set once by the constructor and exposed as
 * a public final field.
 */
package app.address.adapter;

import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity;

public final class OrderDetailContext {
    public final OrderDetailActivity activity;

    public OrderDetailContext(OrderDetailActivity orderDetailActivity) {
        this.activity = orderDetailActivity;
    }
}
