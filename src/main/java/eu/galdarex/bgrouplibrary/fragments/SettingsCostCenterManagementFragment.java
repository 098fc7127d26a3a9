/*
 * Read-only cost-center management screen shown inside the settings. After data loads, it tells
 * the parent SettingsFragment whether cost-center rules apply and whether they are met. It also
 * hands the base class two CostCenterAdapter variants and a purchase reason adapter.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.ui3.CostCenterAdapter;
import app.ui3.BaseCostCenterAdapter;
import app.ui3.PurchaseReasonAdapter;

import android.os.Bundle;

import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;

import app.common.CheckoutUtils;

public class SettingsCostCenterManagementFragment extends CostCenterManagementFragment {

    private SettingsFragment mParent;

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The parent is kept only when it is a SettingsFragment; otherwise onDataLoaded reports
        // nothing.
        if (getParentFragment() != null && getParentFragment() instanceof SettingsFragment) {
            mParent = (SettingsFragment) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mParent = null;
    }

    @Override
    public void onDataLoaded(final CostCenterManagement data) {
        super.onDataLoaded(data);

        if (mParent != null) {
            // Example: ksm 0 or an inactive setup gives false for both; ksm 2, active and
            // satisfied per CheckoutUtils gives true for both.
            final boolean isKsmAvailable = data != null && data.getKsm() > 0 && data.isActive();
            final boolean isKsmSatisfied = data != null && CheckoutUtils.isKsmSatisfied(data)
                    && data.getKsm() > 0 && data.isActive();
            mParent.onUpdateUI(isKsmAvailable, isKsmSatisfied);
        }
    }

    @Override
    public BaseCostCenterAdapter createCostCenterAdapter() {
        return new CostCenterAdapter(getContext(), 0);
    }

    @Override
    public BaseCostCenterAdapter createCostObjectAdapter() {
        return new CostCenterAdapter(getContext(), 1);
    }

    @Override
    public BaseCostCenterAdapter createPurchaseReasonAdapter() {
        return new PurchaseReasonAdapter(getContext());
    }
}
