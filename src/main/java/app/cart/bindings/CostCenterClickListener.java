/*
 * Routes clicks on the cost-center editor to CartCostCenterFragment's cancel or save handler,
 * passing along the editor fragment, the CommonCartFragment given at construction and the clicked
 * view.
 */
package app.cart.bindings;

import android.view.View;

import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartCostCenterFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CommonCartFragment;

public final class CostCenterClickListener implements View.OnClickListener {
    public final int type;
    public final CartCostCenterFragment fragment;
    public final CommonCartFragment cartFragment;

    public CostCenterClickListener(CartCostCenterFragment cartCostCenterFragment, CommonCartFragment commonCartFragment, int type) {
        this.type = type;
        this.fragment = cartCostCenterFragment;
        this.cartFragment = commonCartFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Type 0 cancels; any other value, not only 1, goes to the save handler.
        switch (this.type) {
            case 0:
                CartCostCenterFragment.onCancelClicked(this.fragment, this.cartFragment, view);
                return;
            default:
                CartCostCenterFragment.onSaveClicked(this.fragment, this.cartFragment, view);
                return;
        }
    }
}
