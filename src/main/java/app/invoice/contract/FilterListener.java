/*
 * Callback that answers and receives filter changes, keyed by index and value, plus item clicks.
 */
package app.invoice.contract;

import app.scanner.ScanState;

public interface FilterListener {
    boolean isFilterSelected(int filterIndex, String value);

    void onFilterChanged(int filterIndex, String value);

    void onItemClicked(ScanState item);
}
