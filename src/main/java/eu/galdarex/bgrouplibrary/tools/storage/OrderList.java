/*
 * Wraps a list of order history orders in one holder object. The list is kept by reference rather
 * than copied, so later changes to the caller's list show through getOrderList.
 */
package eu.galdarex.bgrouplibrary.tools.storage;

import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail;

import java.util.List;

public final class OrderList {

    private final List<OrderHistoryDetail.Order> orderList;

    public OrderList(List<? extends OrderHistoryDetail.Order> orderList) {
        this.orderList = (List<OrderHistoryDetail.Order>) orderList;
    }

    public final List<OrderHistoryDetail.Order> getOrderList() {
        return orderList;
    }
}
