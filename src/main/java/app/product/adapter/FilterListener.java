/*
 * Callbacks that report a filter option being selected or declined.
 */
package app.product.adapter;

import eu.galdarex.bgrouplibrary.data.product.FilterOption;

public interface FilterListener {
    void filterSelected(FilterOption filterOption);
    void filterDeclined(FilterOption filterOption);
}
