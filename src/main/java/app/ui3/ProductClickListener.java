/*
 * Click handler for a ProductHeaderFragment that forwards the click, the stored label and the view
 * to one of two static fragment methods chosen by kind.
 */
package app.ui3;

import android.view.View;

import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment;

public final class ProductClickListener implements View.OnClickListener {
    public final int kind;

    public final ProductHeaderFragment fragment;
    public final String label;

    public ProductClickListener(ProductHeaderFragment fragment, String label, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.label = label;
    }


    @Override
    public final void onClick(View view) {
        // Kind 0 opens the data sheet; every other kind shows the product information PDF.
        switch (kind) {
            case 0:
                ProductHeaderFragment.onDataSheetClick(fragment, label, view);
                break;

            default:
                ProductHeaderFragment.showProductInformationPdf(fragment, label, view);
                break;
        }
    }
}
