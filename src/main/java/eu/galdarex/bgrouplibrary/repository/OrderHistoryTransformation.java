/*
 * Turns an OrderHistoryList reply into its first order. The reply's preview image is set on that
 * order, and the order is then stored in the repository's orderHistoryCache under the key given at
 * construction and returned.
 */
package eu.galdarex.bgrouplibrary.repository;

import androidx.lifecycle.MutableLiveData;

import eu.galdarex.bgrouplibrary.data.order.OrderHistory;
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryList;
import eu.galdarex.bgrouplibrary.repository.receivers.LiveDataResponseReceiver;

import java.util.List;

public final class OrderHistoryTransformation extends LiveDataResponseReceiver {
    public final OrderRepository repository;
    public final String cacheKey;

    public OrderHistoryTransformation(final OrderRepository repository, final MutableLiveData liveData, final String cacheKey) {
        super(liveData);
        this.repository = repository;
        this.cacheKey = cacheKey;
    }

    @Override
    public final Object transform(Object responseType) {
        OrderHistory result = null;
        OrderHistoryList response = (OrderHistoryList) responseType;
        List<OrderHistory> orders = response.getOrders();
        // A null or empty list returns null and caches nothing, so the next cached
        // fetchOrderHistory call sends a request again.
        if (orders != null && !orders.isEmpty()) {
            OrderHistory lastOrder = orders.get(0);
            lastOrder.setPreviewImage(response.getPreviewImage());
            repository.orderHistoryCache.put(cacheKey, orders.get(0));
            result = orders.get(0);
        }
        return result;
    }
}
