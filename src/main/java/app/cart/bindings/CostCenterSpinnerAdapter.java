/*
 * Spinner adapter listing a CostCenterManagement's cost centers sorted by COST_CENTER_COMPARATOR,
 * whose shown item follows the owning CartCostCenterManagementFragment's orderEntryCostCenter.
 * selectCurrent matches against whatever populate last loaded.
 */
package app.cart.bindings;

import app.ui3.CostCenterAdapter;

import android.content.Context;

import androidx.appcompat.widget.AppCompatSpinner;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartCostCenterManagementFragment;

import java.util.Collections;
import java.util.List;

public final class CostCenterSpinnerAdapter extends CostCenterAdapter {
    public final CartCostCenterManagementFragment fragment;

    public CostCenterSpinnerAdapter(CartCostCenterManagementFragment fragment, Context context) {
        super(context, 0);
        this.fragment = fragment;
    }

    @Override
    public final int getViewLayoutId() {
        return R.layout.item_purchase_reason;
    }

    @Override
    public final void populate(CostCenterManagement management) {
        // Clearing first makes repeated populate calls replace the items instead of appending.
        this.clear();
        List costCenters = management.getCostCenters().getCostCenters();
        Collections.sort(costCenters, CostCenter.COST_CENTER_COMPARATOR);
        this.addAll(costCenters);
    }

    @Override
    public final void selectCurrent(AppCompatSpinner spinner) {
        CartCostCenterManagementFragment fragment = this.fragment;
        // Order of choice: an item with the entry's cost center code, else findDefaultIndex.
        int selection = -1;
        if (fragment.orderEntryCostCenter != null) {
            String id = fragment.orderEntryCostCenter.getCode();
            if (id != null) {
                for (int i = 0; i < this.getCount(); ++i) {
                    CostCenter cc = (CostCenter) this.getItem(i);
                    // Matching is by code, so an equal-coded cost center from another object still
                    // matches.
                    if (cc != null && id.equals(cc.getCode())) {
                        spinner.setSelection(i);
                        return;
                    }
                }
            }

            selection = this.findDefaultIndex();
        } else {
            selection = this.findDefaultIndex();
        }

        spinner.setSelection(selection);
    }

    @Override
    public final int findDefaultIndex() {
        // indexOf relies on equals against the management's list; -1, as with a null
        // orderEntryCostCenter, falls back to the superclass default.
        int index = this.costCenterManagement.getCostCenters().getCostCenters().indexOf(this.fragment.orderEntryCostCenter);
        return index < 0 ? super.findDefaultIndex() : index;
    }
}
