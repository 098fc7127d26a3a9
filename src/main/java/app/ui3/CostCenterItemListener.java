/*
 * Receives the cost center item chosen in a BaseCostCenterAdapter.
 */
package app.ui3;

import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagementItem;

public interface CostCenterItemListener {
    void onCostCenterManagementItemChanged(CostCenterManagementItem item);
}
