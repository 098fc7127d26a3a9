package app.cart.bindings;

import android.view.MenuItem;

import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartCostCenterBulkEditFragment;
import eu.galdarex.bgrouplibrary.tools.RefreshListener;

import n.S0_2;

public final class CostCenterBulkEditActions implements RefreshListener, S0_2 {
    public final CartCostCenterBulkEditFragment fragment;

    public CostCenterBulkEditActions(CartCostCenterBulkEditFragment cartCostCenterBulkEditFragment) {
        this.fragment = cartCostCenterBulkEditFragment;
    }

    @Override
    public void onRefresh() {
        CartCostCenterBulkEditFragment.onAssignClicked(this.fragment);
    }

    @Override // n.S0_2
    public boolean onMenuItemClick(MenuItem item) {
        return CartCostCenterBulkEditFragment.onToolbarMenuItemClicked(this.fragment, item);
    }
}
