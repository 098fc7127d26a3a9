/*
 * Declares a single refresh action that implementers perform on demand.
 */
package app.invoice.contract;

public interface Refreshable {
    void refresh();
}
