/*
 * Passes the reply through unchanged after casting it to OrderList. A reply of any other type
 * makes transform throw ClassCastException.
 */
package eu.galdarex.bgrouplibrary.repository;

import androidx.lifecycle.MutableLiveData;

import eu.galdarex.bgrouplibrary.repository.receivers.LiveDataResponseReceiver;
import eu.galdarex.bgrouplibrary.tools.storage.OrderList;

public final class OrderListTransformation extends LiveDataResponseReceiver {
    public OrderListTransformation(final MutableLiveData liveData) {
        super(liveData);
    }

    @Override
    public final Object transform(Object responseType) {
        return (OrderList) responseType;
    }
}
