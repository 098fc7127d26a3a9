package app.invoice.contract;

import androidx.lifecycle.K_2;

/**
 * Pairs a name with a K_2 value; implementers supply both.
 */
public interface ProductState {
    K_2 getState();
    String getName();
}
