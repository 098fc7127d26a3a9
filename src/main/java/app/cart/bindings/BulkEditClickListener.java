/*
 * Routes clicks from views on the cost-center bulk-edit screen to one of two static handlers on
 * CartCostCenterBulkEditFragment, chosen by the type code fixed at construction.
 */
package app.cart.bindings;

import android.view.View;

import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartCostCenterBulkEditFragment;

public final class BulkEditClickListener implements View.OnClickListener {
    public final int type;
    public final CartCostCenterBulkEditFragment fragment;

    public BulkEditClickListener(CartCostCenterBulkEditFragment cartCostCenterBulkEditFragment, int type) {
        this.type = type;
        this.fragment = cartCostCenterBulkEditFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Type 0 goes to the header handler; every other value, not only 1, falls through to the
        // button handler.
        switch (this.type) {
            case 0:
                CartCostCenterBulkEditFragment.onCostCenterHeaderClicked(this.fragment, view);
                return;
            default:
                CartCostCenterBulkEditFragment.onCostCenterButtonClicked(this.fragment, view);
                return;
        }
    }
}
