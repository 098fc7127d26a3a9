/*
 * Forwards pull-to-refresh and toolbar menu clicks from the cost-center bulk-edit screen to static
 * CartCostCenterBulkEditFragment handlers.
 */
package app.cart.bindings;

import android.view.MenuItem;

import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartCostCenterBulkEditFragment;
import eu.galdarex.bgrouplibrary.tools.RefreshListener;

public final class CostCenterBulkEditActions implements RefreshListener, androidx.appcompat.widget.Toolbar.OnMenuItemClickListener {
    public final CartCostCenterBulkEditFragment fragment;

    public CostCenterBulkEditActions(CartCostCenterBulkEditFragment cartCostCenterBulkEditFragment) {
        this.fragment = cartCostCenterBulkEditFragment;
    }

    @Override
    public void onRefresh() {
        // A refresh gesture runs the assign handler rather than a reload.
        CartCostCenterBulkEditFragment.onAssignClicked(this.fragment);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The fragment's result tells the toolbar whether the click was consumed.
        return CartCostCenterBulkEditFragment.onToolbarMenuItemClicked(this.fragment, item);
    }
}
