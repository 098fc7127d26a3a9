/*
 * Spinner adapter for cost objects whose selection follows the owning
 * CartCostCenterManagementFragment's orderEntryCostCenter; populate does nothing here.
 * selectCurrent first looks across all managed cost centers for a cost object whose id equals that
 * cost center's code, then falls back to the index of its selected cost object.
 */
package app.cart.bindings;

import app.ui3.BaseCostCenterAdapter;

import android.content.Context;

import androidx.appcompat.widget.AppCompatSpinner;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.costcenter.CostObject;
import eu.galdarex.bgrouplibrary.data.costcenter.CostObjects;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartCostCenterManagementFragment;

public final class CostObjectSpinnerAdapter extends BaseCostCenterAdapter {
    public final CartCostCenterManagementFragment fragment;

    public CostObjectSpinnerAdapter(CartCostCenterManagementFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final int getViewLayoutId() {
        return R.layout.item_purchase_reason;
    }

    @Override
    public final void populate(CostCenterManagement management) {
    }

    @Override
    public final void selectCurrent(AppCompatSpinner spinner) {
        CartCostCenterManagementFragment fragment = this.fragment;
        int selectedIndex;
        if (fragment.orderEntryCostCenter != null) {
            String costObjectCode = fragment.orderEntryCostCenter.getCode();
            if (costObjectCode != null) {
                // The first id match wins, and its index is taken within that cost center's own
                // cost object list, not as a running count.
                for (CostCenter costCenter : costCenterManagement.getCostCenters().getCostCenters()) {
                    CostObjects costObjects = costCenter.getCostObjects();
                    for (CostObject costObject : costObjects.getCostObjects()) {
                        // getId() is not null-checked, so each cost object needs a non-null id.
                        if (costObject.getId().equals(costObjectCode)) {
                            selectedIndex = costObjects.getCostObjects().indexOf(costObject);
                            spinner.setSelection(selectedIndex);
                            return;
                        }
                    }
                }
            }
        }

        // With no entry cost center the spinner keeps its current selection.
        if (this.fragment.orderEntryCostCenter == null) {
            return;
        }

        // When the selected cost object is not in the list, indexOf yields -1 and that value is
        // passed to setSelection.
        selectedIndex = this.fragment.orderEntryCostCenter.getCostObjects().getCostObjects().indexOf(
                this.fragment.orderEntryCostCenter.getCostObjectSelected());
        spinner.setSelection(selectedIndex);
    }
}
