/*
 * Loads and shows carousel data for the product that the host activity exposes. onAttach casts the
 * host to ProductHolder, so any other host throws ClassCastException, and it observes that
 * holder's product. refresh builds a request tag from the subclass's getRequestId and the
 * product's base code, then passes it to the subclass's executeRequest. It runs once from
 * onActivityCreated and again wherever refresh is called. The argument "arg.use.parent.indicator"
 * decides whether progress goes to the root fragment's listener or to this fragment's own
 * progressListener.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.listeners.ResultObserver;

import app.binding.TextRowsBinding;
import app.common.BaseResponseReceiver;
import app.common.FragmentDelegate;
import app.invoice.contract.ProductHolder;
import app.invoice.contract.Refreshable;

import app.request.PasswordRequestListener;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.product.data.CarouselData;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.views.TextProgress;

/**
 * This abstract class loads and shows {@link CarouselData}
 * for the product of the hosting activity.
 */
public abstract class ProductCarouselFragment<Data extends CarouselData> extends UserAwareFragment implements Refreshable {

    // This is used to know if the parent progress indicator
    // should be used or to show the progress indicator in the current view
    private boolean mUseParentProgressIndicator = true;

    /**
     * Set in onAttach and cleared in onDetach; refresh checks it for null so it sends no request
     * while detached.
     */
    private ProductHolder productProvider;
    /**
     * Assigned in onCreateView and hidden there; subclasses may show it again, as
     * ProductContentFragment does.
     */
    public TextProgress progress;

    protected final FragmentDelegate progressListener = new ProductCarouselCallback(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        productProvider = (ProductHolder) context;
        productProvider
                .getProduct()
                .observe(this, new ResultObserver(this, 2));
    }

    /**
     * Static entry point that forwards to the private handler, so code outside this class can
     * trigger a refresh for a given fragment.
     */
    public static void onProductUpdated(ProductCarouselFragment fragment, Product product) {
        fragment.onProductUpdated(product);
    }

    private void onProductUpdated(@NonNull Product product) {
        refresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        productProvider = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        retrieveData();
    }

    private void retrieveData() {
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the field's initial true on every creation: with no arguments, or without the
        // key, the flag becomes false and refresh uses progressListener. A call to
        // setUseParentProgressIndicator made before onCreate is therefore lost.
        mUseParentProgressIndicator = getArguments() != null && getArguments().getBoolean("arg.use.parent.indicator");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_product_carousel, container, false);

        // The layout's root must be a LinearLayout holding a FrameLayout with id rows and a
        // TextProgress with id progress; if either is missing, a NullPointerException names the
        // missing resource id.
        FrameLayout rowsFrame = (FrameLayout) ViewBindings.findChildViewById(root, R.id.rows);
        if (rowsFrame != null) {
            TextProgress progress = (TextProgress) ViewBindings.findChildViewById(root, R.id.progress);
            if (progress != null) {
                LinearLayout linearLayout = (LinearLayout) root;
                setViewBinding(new TextRowsBinding(linearLayout, progress, 5));
                this.progress = progress;
                progress.setVisibility(View.GONE);
                return linearLayout;
            }
            String resourceName = root.getResources().getResourceName(R.id.progress);
            throw new NullPointerException("Missing required view with ID: " + resourceName);
        }
        String resourceName = root.getResources().getResourceName(R.id.rows);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    public abstract String getRequestId();

    public abstract BaseResponseReceiver getResponseReceiver();

    /**
     * Executes the request for the carousel data. Override this method to fill in the parameters
     * for executing the request
     *
     * @return a boolean specifying whether or not the request can be performed
     */
    public abstract boolean executeRequest(ResponseReceiver responseReceiver, String requestTag, String productCode, boolean cancelPendingRequest, PasswordRequestListener requestListener);

    @Override
    public void refresh() {

        // Does nothing until the holder has a product value, so an early call before the product
        // loads sends no request.
        if (productProvider != null && productProvider.getProduct().getValue() != null) {
            String productCode = ((Product) productProvider.getProduct().getValue()).getBaseProduct();
            // For example, getRequestId "REFS" and base product "123" give
            // "REQUEST_ID_PRODUCT_REFS_WITH_CODE_123".
            String requestId = "REQUEST_ID_PRODUCT_" + getRequestId() + "_WITH_CODE_" + productCode;
            // The boolean that executeRequest returns is ignored here. With the parent flag set,
            // getRootRequestListenerIfShowing returns the root's listener only while its indicator
            // is visible, otherwise this fragment's own onSaferRequestListener.
            executeRequest(getResponseReceiver(), requestId, productCode, false, mUseParentProgressIndicator ? getRootRequestListenerIfShowing() : progressListener);
        }
    }

    /**
     * Takes effect on the next refresh only; it does not re-run a request already sent.
     */
    public void setUseParentProgressIndicator(boolean isUseParentProgressIndicator) {
        mUseParentProgressIndicator = isUseParentProgressIndicator;
    }

}
