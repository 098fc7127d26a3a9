package app.invoice.contract;

/**
 * Marks the screen that hosts the product search (SearchActivity).
 */
public interface SearchHost extends BaseSearchActivity {
}
