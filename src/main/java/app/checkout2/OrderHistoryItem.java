/*
 * List item that wraps an OrderHistory, identified by its order code, with a mutable selected
 * flag.
 */
package app.checkout2;

import app.list.ListItem;

import eu.galdarex.bgrouplibrary.data.order.OrderHistory;

public final class OrderHistoryItem extends ListItem {

    public final OrderHistory order;
    public boolean selected = false;

    public OrderHistoryItem(OrderHistory data) {
        super(data.getCode());
        this.order = data;
    }

    @Override
    public final boolean isSameItem(ListItem listItem) {
        if (listItem instanceof OrderHistoryItem) {
            OrderHistoryItem that = (OrderHistoryItem) listItem;
            // Because selected is compared, an item whose selection changed no longer counts as
            // the same, even when the order is equal.
            return this.order.equals(that.order) && this.selected == that.selected;
        }
        return false;
    }
}
