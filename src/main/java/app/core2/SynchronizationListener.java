/*
 * Callback with one method, receiving the DataResult once a synchronization finishes.
 */
package app.core2;

import eu.galdarex.bgrouplibrary.repository.DataResult;

public interface SynchronizationListener {
    void synchronizationFinished(DataResult dataResult);
}
