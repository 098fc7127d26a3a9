/*
 * Stores a spinner's selection on the matching adapter of the cost center fragment; kind decides
 * which spinner this instance serves. Picking a cost center also rebuilds the cost object choices
 * for it.
 */
package eu.galdarex.bgrouplibrary.fragments;

import android.view.View;
import android.widget.AdapterView;

import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostObject;
import eu.galdarex.bgrouplibrary.data.costcenter.PurchaseReason;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final CostCenterManagementFragment fragment;
    /**
     * 0 means cost center, 1 cost object, and any other value purchase reason.
     */
    public final int kind;

    public SpinnerSelectionListener(CostCenterManagementFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    private void handleCostCenter(AdapterView<?> parent, int position) {
        // The item is cast to the type for this kind, so a listener must be attached to the
        // spinner that holds that type.
        CostCenter costCenter = (CostCenter) parent.getItemAtPosition(position);
        CostCenterManagementFragment fragment = this.fragment;
        fragment.costCenterAdapter.setSelectedItem(costCenter);
        // Runs after the center is recorded, so the cost object list is built for the new
        // selection.
        fragment.updateCostObjectAdapter(costCenter);
    }

    private void handleCostObject(AdapterView<?> parent, int position) {
        CostObject costObject = (CostObject) parent.getItemAtPosition(position);
        fragment.costObjectAdapter.setSelectedItem(costObject);
    }

    private void handlePurchaseReason(AdapterView<?> parent, int position) {
        PurchaseReason purchaseReason = (PurchaseReason) parent.getItemAtPosition(position);
        fragment.purchaseReasonAdapter.setSelectedItem(purchaseReason);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0:
                handleCostCenter(parent, position);
                break;
            case 1:
                handleCostObject(parent, position);
                break;
            default:
                handlePurchaseReason(parent, position);
                break;
        }
    }

    /**
     * With nothing selected the adapters keep their previous selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
