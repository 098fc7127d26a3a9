/*
 * Callback run when a view's data should be loaded again.
 */
package eu.galdarex.bgrouplibrary.tools;

public interface RefreshListener {

    void onRefresh();
}
