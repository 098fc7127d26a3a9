package app.invoice.contract;

import androidx.lifecycle.MutableLiveData;

/**
 * Single accessor that returns the product as live data.
 */
public interface ProductHolder {
    MutableLiveData getProduct();
}
