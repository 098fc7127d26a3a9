package app.invoice.contract;

import androidx.lifecycle.MutableLiveData;

/**
 * Pairs a name with a live data value; implementers supply both.
 */
public interface ProductState {
    MutableLiveData getState();
    String getName();
}
