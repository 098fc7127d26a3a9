/*
 * Loads a product's documents. The product arrives as JSON in the PRODUCT extra and is parsed with
 * Gson; its code drives a ProductLoader that fetches only the DOCUMENTS part, with caching on, and
 * reports to loadSuccessListener or loadErrorListener. documentsData is the MutableLiveData
 * exposed through getState, and getName reports the product's article id.
 */
package eu.galdarex.bgrouplibrary.activities;

import app.handlers2.DelegatingCallback;

import app.ui4.ActionResponseReceiver;

import app.invoice.contract.ProductState;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.tools.ProductLoader;

public class ProductDocumentsActivity extends ToolbarFragmentActivity implements ProductState {
    public Product product;
    public final MutableLiveData documentsData = new MutableLiveData();

    public final ActionResponseReceiver loadSuccessListener = new ActionResponseReceiver(this, 0);
    public final DelegatingCallback loadErrorListener = new DelegatingCallback(this, 2);

    public ProductDocumentsActivity() {
        super();
    }

    @Override
    public final String getName() {
        // Needs onCreate to have parsed product first; before that, product is null.
        return this.product.getArticleId();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String productJson = this.getIntent().getStringExtra("PRODUCT");
        Gson gson = new Gson();
        // A missing PRODUCT extra gives a null string, which Gson turns into a null product, so
        // product.getCode below would then throw.
        this.product = gson.fromJson(productJson, Product.class);

        new ProductLoader.Builder(this)
                .fetch(ProductLoader.FetchPart.DOCUMENTS)
                .cache(true)
                .withProductCode(this.product.getCode())
                .build()
                .start(this.loadSuccessListener, this.loadErrorListener);
    }

    @Override
    public final MutableLiveData getState() {
        return this.documentsData;
    }
}
