package eu.galdarex.bgrouplibrary.tools;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;

public class ProductLoader$Builder {

    private final ProductLoader mLoader;

    public ProductLoader$Builder(Context context) {
        mLoader = new ProductLoader();
    }

    public ProductLoader build() {
        // productCode is the only mandatory setting. A null or empty code fails here instead of
        // during loading.
        if (TextUtils.isEmpty(mLoader.productCode))
            throw new IllegalArgumentException("Product Code needs to be set!");

        return mLoader;
    }

    public ProductLoader$Builder cache(boolean enabled) {
        mLoader.cacheEnabled = enabled;
        return this;
    }

    public ProductLoader$Builder catalog(String catalogSelection) {
        mLoader.catalogSelection = catalogSelection;
        return this;
    }

    public ProductLoader$Builder fetch(ProductLoader$FetchPart... parts) {
        // Parts accumulate across calls. The leading product response may still add VARIANTS or
        // FILTER and drop CONTENT.
        mLoader.pendingParts.addAll(Arrays.asList(parts));
        return this;
    }

    public ProductLoader$Builder withProductCode(String productCode) {
        mLoader.productCode = productCode;
        return this;
    }

}
