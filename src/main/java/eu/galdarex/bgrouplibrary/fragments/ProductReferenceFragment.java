/*
 * Shows products referenced by a product, built on the same carousel base as the recommendations
 * fragment. executeRequest delegates to the REST client's product-references call, and responses
 * go to a fixed ResponseCallback. While started, it listens for the local
 * BROADCAST_USE_NET_PRICE_CHANGED broadcast.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.ui3.ActionDispatcher;
import app.ui3.AppBroadcastReceiver;
import app.ui3.ResponseCallback;

import app.addresses.adapter.ItemListener;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import eu.galdarex.bgrouplibrary.data.product.data.ProductReferenceList;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;

import app.common.BaseResponseReceiver;
import app.common.FragmentErrorReceiver;
import app.common.MainApplication;
import app.product.adapter.ProductAdapter;

import app.request.PasswordRequestListener;

public class ProductReferenceFragment extends ProductCarouselFragment<ProductReferenceList> {


    public ProductAdapter productAdapter = null;


    private final FragmentErrorReceiver saferResponseReceiver = new ResponseCallback(this, 3);
    public final ItemListener onAdapterItemClickListener = new ActionDispatcher(this, 3);
    private BroadcastReceiver mTaxDisplayChangedReceiver;

    /**
     * Standard constructor.
     */
    public ProductReferenceFragment() {
        mTaxDisplayChangedReceiver = new AppBroadcastReceiver(this, 2);
    }

    @Override
    public  boolean executeRequest(ResponseReceiver responseReceiver, String catalogId, String productUid, boolean isCached, PasswordRequestListener requestListener){
        // Progress is reported to the inherited progressListener field.
        return MainApplication.restClient.getProductReferences(responseReceiver, catalogId, productUid, null, isCached, this.progressListener);
    }

    @Override
    public String getRequestId(){
        return "REFERENCE";
    }

    @Override
    public BaseResponseReceiver getResponseReceiver() {
        return saferResponseReceiver;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place when the base class's
        // onCreate runs.
        setUseParentProgressIndicator(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getContext() != null) {
            // Registration here is paired with unregistration in onStop.
            LocalBroadcastManager.getInstance(getContext())
                    .registerReceiver(mTaxDisplayChangedReceiver, new IntentFilter("BROADCAST_USE_NET_PRICE_CHANGED"));
        }
    }

    @Override
    public void onStop() {
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(mTaxDisplayChangedReceiver);
        }

        super.onStop();
    }
}
