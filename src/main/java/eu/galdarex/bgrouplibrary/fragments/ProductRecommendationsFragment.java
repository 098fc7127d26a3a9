/*
 * Shows recommended products for a product code. It supplies the recommendations request, request
 * ID and response receiver that the ProductCarouselFragment overrides ask for, and appends a
 * ProductRowView to its own root view. While started, it listens for the local
 * BROADCAST_USE_NET_PRICE_CHANGED broadcast through an app receiver created in the constructor.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.listeners.ProductRowView;

import app.ui3.ActionDispatcher;
import app.ui3.AppBroadcastReceiver;
import app.ui3.ResponseCallback;

import app.addresses.adapter.ItemListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hybris.mobile.lib.http.error.ErrorList;

import app.common.BaseResponseReceiver;
import app.common.FragmentErrorReceiver;
import app.common.MainApplication;
import app.common.MapUtils;
import app.product.adapter.ProductAdapter;
import app.core2.ServiceRepository;
import urls.UrlBuilder;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.product.RecommendationsData;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.tools.RequestParams;

import app.request.PasswordRequestListener;

public class ProductRecommendationsFragment extends ProductCarouselFragment<RecommendationsData> {

    public ProductAdapter productAdapter = null;
    public ProductRowView carousel;

    /**
     * The same receiver instance is returned on every call to getResponseReceiver.
     */
    private final FragmentErrorReceiver saferResponseReceiver = new ResponseCallback(this, 2);
    private BroadcastReceiver mTaxDisplayChangedReceiver;

    public ProductRecommendationsFragment() {
        mTaxDisplayChangedReceiver = new AppBroadcastReceiver(this, 1);
    }

    public final ItemListener onAdapterItemClickListener = new ActionDispatcher(this, 2);

    @Override
    public  boolean executeRequest(ResponseReceiver receiver, String catalogId, String productUid, boolean isCached, PasswordRequestListener progressListener){
        ServiceRepository restClient = MainApplication.restClient;
        Context context = restClient.context;
        String path = context.getString(R.string.path_product_recommendations);
        String url = UrlBuilder.appendDepartmentUid(UrlBuilder.buildUrlWithFormat(context, restClient.localeSettings, path), restClient.department);
        // Sends a GET to the locale-formatted recommendations path, scoped to the client's
        // department, with the product code as the only parameter. Responses are parsed as
        // RecommendationsData and errors as ErrorList.
        return restClient.sendRequest(receiver, new RequestParams(15, RecommendationsData.class, ErrorList.class), isCached, null, url, MapUtils.singletonMap("productCode", productUid), null, "GET", null, null);
    }

    @Override
    public String getRequestId(){
        return "RECOMMENDATIONS";
    }

    @Override
    public BaseResponseReceiver getResponseReceiver() {
        return saferResponseReceiver;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getContext() != null) {
            // Registration here is paired with unregistration in onStop. Net-price changes are
            // therefore received only while the fragment is started.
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new row view is appended on each view creation. The fragment's root view must be a
        // ViewGroup, or this cast throws.
        carousel = new ProductRowView(getContext());
        ((ViewGroup) view).addView(carousel);
    }
}
