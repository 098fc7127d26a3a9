/*
 * LiveData observer for ProductHeaderFragment in which kind, fixed at construction, picks which
 * static fragment handler receives each value and what type the value is cast to.
 */
package app.ui3;

import androidx.lifecycle.Observer;

import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.product.ProductDetailsFetchData;
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment;
import eu.galdarex.bgrouplibrary.repository.DataResult;

public final class ProductObserver implements Observer {
    public final int kind;
    public final ProductHeaderFragment fragment;

    public ProductObserver(ProductHeaderFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }


    @Override
    public final void onChanged(Object obj) {
        // Kind must match the observed data: DataResult for 0, 1 and 4, Product for 2 and 5,
        // String for 3, and ProductDetailsFetchData for any other kind; a mismatch fails with
        // ClassCastException at the cast.
        switch (this.kind) {
            case 0:
                ProductHeaderFragment.openProductDetailsResult(fragment, (DataResult) obj);
                break;
            case 1:
                ProductHeaderFragment.refreshMaterialDataResult(fragment, (DataResult) obj);
                break;
            case 2:
                ProductHeaderFragment.applyQueryProductCode(fragment, (Product) obj);
                break;
            case 3:
                ProductHeaderFragment.applyDeliveryTimeText(fragment, (String) obj);
                break;
            case 4:
                ProductHeaderFragment.onSubscriptionCreatedResult(fragment, (DataResult) obj);
                break;
            case 5:
                ProductHeaderFragment.onAttachProductLoaded(fragment, (Product) obj);
                break;
            default:
                // Every kind above 5, and any negative kind, lands here.
                ProductHeaderFragment.handleProductDetailsFetch(fragment, (ProductDetailsFetchData) obj);
                break;
        }
    }
}
