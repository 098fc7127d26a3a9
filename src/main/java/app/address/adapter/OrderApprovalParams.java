/*
 * Immutable holder that bundles two order-detail-approval activity references and an item
 * listener, all set once in the constructor and exposed as public final fields.
 */
package app.address.adapter;

import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity;

import orderdetail.ItemListener;

public final class OrderApprovalParams {
    public final ItemListener callbacks;

    public final OrderDetailApprovalActivity activity;
    public final OrderDetailApprovalActivity fallbackActivity;

    /**
     * Arguments are stored as given, with no null checks, so any of the three fields may be null.
     */
    public OrderApprovalParams(OrderDetailApprovalActivity orderDetailApprovalActivity, OrderDetailApprovalActivity orderDetailApprovalActivity2, ItemListener itemListener) {
        this.activity = orderDetailApprovalActivity;
        this.fallbackActivity = orderDetailApprovalActivity2;
        this.callbacks = itemListener;
    }
}
