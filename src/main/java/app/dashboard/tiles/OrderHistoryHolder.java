package app.dashboard.tiles;

import eu.galdarex.bgrouplibrary.data.order.OrderHistory;
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail;

    /**
     * Pairs an order with its detail; the last-order tile cases skip binding if either is null.
     */
    public final class OrderHistoryHolder {
        public OrderHistory order;
        public OrderHistoryDetail details;
    }
