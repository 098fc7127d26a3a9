/*
 * Click handler for the product details screen chosen by index: 0 acts as back, and any other
 * index handles the activity's current intent again.
 */
package app.ui4;

import android.view.View;

import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;

public final class ProductDetailsClickListener implements View.OnClickListener {
    public final int index;
    public final ProductDetailsActivity activity;

    public ProductDetailsClickListener(ProductDetailsActivity productDetailsActivity, int i) {
        this.index = i;
        this.activity = productDetailsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ProductDetailsActivity productDetailsActivity = this.activity;
        switch (this.index) {
            case 0:
                int i = ProductDetailsActivity.permissionRequestCode;
                productDetailsActivity.onBackPressed();
                return;
            default:
                int i2 = ProductDetailsActivity.permissionRequestCode;
                // Intent handling runs again with the same intent the activity already holds.
                productDetailsActivity.handleIntent(productDetailsActivity.getIntent());
                return;
        }
    }
}
