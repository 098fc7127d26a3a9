package app.invoice.contract;

/**
 * A screen that shows product search results; SearchActivity is one through SearchHost.
 */
public interface BaseSearchActivity {
}
