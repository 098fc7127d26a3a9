/*
 * Carries a chosen variant and its product id for the product header fragment. onPriceLoaded
 * stores the loaded price on the product and refreshes availability for this variant. applyVariant
 * posts the variant and product id to the activity's LiveData and, when delayed, hides the loading
 * frame 500 ms later.
 */
package eu.galdarex.bgrouplibrary.fragments;

import android.os.Handler;

import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData;
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption;

public final class VariantSelection {

    public final MaterialVariantOption variant;
    public final long productId;
    public final ProductHeaderFragment fragment;
    public final boolean delayed;

    public VariantSelection(ProductHeaderFragment fragment,
                            MaterialVariantOption variant, long productId, boolean
                                    delayed) {
        this.fragment = fragment;
        this.variant = variant;
        this.productId = productId;
        this.delayed = delayed;
    }

    public void onPriceLoaded(PriceInfoResponseData data) {
        ProductHeaderFragment fragment = this.fragment;
        fragment.product.setPriceInfoResponseData(data);
        fragment.updateAvailability(variant, true);
    }

    public void applyVariant() {
        ProductHeaderFragment fragment = this.fragment;
        fragment.mActivity.zeroLiveData.postValue(variant);
        fragment.mActivity.firstLiveData.postValue(productId);
        if (delayed) {
            // The no-argument Handler binds to the calling thread's Looper, so applyVariant must
            // run on a thread that has one, such as the main thread.
            new Handler().postDelayed(new ProgressHideRunnable(this), 500L);
        }
    }
}
