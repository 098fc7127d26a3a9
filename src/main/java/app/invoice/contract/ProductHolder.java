package app.invoice.contract;

import androidx.lifecycle.K_2;

/**
 * Single accessor that returns the product as a K_2.
 */
public interface ProductHolder {
    K_2 getProduct();
}
