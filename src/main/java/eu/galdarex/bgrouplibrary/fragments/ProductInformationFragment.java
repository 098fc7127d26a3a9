/*
 * Hosts the product details page. Every non-null product posted by the activity triggers a load of
 * documents, details and content for that product's base code from the user's catalog.
 * onCreateView checks that every required view exists and wires the fields, disables the root and
 * starts the loading indicator. On first creation it also adds the header, reference,
 * recommendations and add-to-cart child fragments. A load error shows the reload panel, whose
 * button reloads the current product. Cart modifications reported here appear as a popup anchored
 * on the toolbar's parent.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.dispatch.ArticlesBinding;
import binding.BindingHolder;

import app.listeners.CartModificationListener;
import app.listeners.ConfirmCallback;

import app.ui3.ProgressFragmentHolder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBindings;

import app.cart.helpers.ObjectStringUtil;
import app.common.FragmentErrorReceiver;
import app.common.MainApplication;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.data.order.CartModification;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.query.QueryCatalog;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.tools.ProductLoader.Builder;
import eu.galdarex.bgrouplibrary.tools.ProductLoader.FetchPart;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.BgroupFrameLayout;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

import callbacks.CartModificationCallback;

import api.ApiResult;

import strings.StringHelper;

import app.view.util.ViewHelpers;

import java.util.ArrayList;
import java.util.List;

public class ProductInformationFragment extends UserAwareFragment implements CartModificationListener, CartModificationCallback {

    /**
     * Set in onAttach and cleared in onDetach. forwardReloadClicked checks it for null because a
     * click can arrive after the fragment has detached.
     */
    ProductDetailsActivity mParent;

    @Override
    public int getProgressIndicatorLayoutId() {
        return R.layout.progress_indicator_with_loader;
    }

    private Toolbar toolbar;

    protected ViewGroup fragmentContainer;
    protected ViewGroup fragmentAddToCartContainer;

    LinearLayout categoryContainer;
    TextViewLocalizable tvCategoryMessage;
    ButtonLocalizable categoryButton;
    ScrollView outPhasedArticleLayout;
    ViewGroup reloadLayout;
    ButtonLocalizable reloadButton;
    View errorMessageContainer;
    ButtonLocalizable recommendationsButton;

    /**
     * Receives the ProductLoader result for loadProductInfo.
     */
    private final FragmentErrorReceiver loaderProductResponseReceiver = new ProductInformationCallback(this);

    /** {@inheritDoc} */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProductDetailsActivity activity = ((ProductDetailsActivity) getActivity());
        if (null != activity) {
            // The toolbar is read from the activity here. showPopup later uses its parent as the
            // popup anchor, so it depends on this having run with an attached activity.
            toolbar = (AdvancedToolbar) activity.views.toolbar;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        mParent = (ProductDetailsActivity)context;

        // The fragment itself is the lifecycle owner, not its view. Callbacks therefore arrive
        // only while the fragment is started, and the observer is removed when the fragment is
        // destroyed.
        mParent.currentProduct.observe(this, product -> {
            if (product != null) {
                loadProductInfo((Product) product);
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void onCartModified(CartModification modification, ConfirmCallback confirmationCallback, boolean isAdding) {
        showPopup(modification, confirmationCallback, isAdding);
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Clears the click listener before the view goes away, since the lambda holds this
        // fragment.
        reloadButton.setOnClickListener(null);
        super.onDestroyView();
    }

    /** {@inheritDoc} */
    @Override
    public void onDetach() {
        super.onDetach();
        mParent = null;
    }

    @Override
    public int getContainerId() {
        return R.id.fragment_product_page_product_header;
    }

    /**
     * First ends the loading indicator that onCreateView started, then picks the code to load. A
     * product with base "B100" and code "B100-RED" loads "B100", and an empty base falls back to
     * the product's own code. If both are missing, no request is made.
     */
    public void loadProductInfo(final Product product) {
        loadingAnimationToPreventFlickeringServicePageElements(false);
        String productBaseUid;
        if (StringHelper.isNotEmpty(product.getBaseProduct())) {
            productBaseUid = product.getBaseProduct();
        } else {
            productBaseUid = product.getCode();
        }
        final User user = getUser();
        // The catalog is the key account's UID when the user has selected a key account, and
        // "complete" otherwise, which covers a null user. Results may come from cache.
        Builder loaderBuilder = new Builder(getContext())
                .fetch(FetchPart.DOCUMENTS, FetchPart.DETAILS, FetchPart.CONTENT)
                .cache(true)
                .catalog((user != null && user.isKeyAccountSelected()) ? user.getKeyAccountUID() : "complete");

        if (null != productBaseUid) {
            loaderBuilder.withProductCode(productBaseUid);
            loaderBuilder
                    .build().start(loaderProductResponseReceiver, onSaferRequestListener);
        }
    }

    /**
     * Applies the same catalog rule as loadProductInfo. The hierarchy result goes to a
     * CategoryInformationCallback that knows the requested category UID.
     */
    final void fetchCategory(String categoryUid) {
        final QueryCatalog query = ObjectStringUtil.createCatalogQuery();
        query.setCatalogCategoryId(categoryUid);
        User user = getUser();
        query.setCatalogVersion((user != null && user.isKeyAccountSelected()) ? user.getKeyAccountUID() : "complete");
        MainApplication.restClient.getCategoryHierarchy(new CategoryInformationCallback(this, categoryUid), null, query, false, new ProgressFragmentHolder(this, 1));
    }

    /**
     * true starts the shared request indicator and false completes it. onCreateView passes true
     * and loadProductInfo passes false.
     */
    private void loadingAnimationToPreventFlickeringServicePageElements(boolean isLoading) {
        if (isLoading) {
            onSaferRequestListener.onRequestStarted();
        } else {
            onSaferRequestListener.onRequestCompleted(false);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onResponseError(final ApiResult error) {
        // Only reveals the reload panel. forwardReloadClicked hides it again before retrying.
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void showPopup(CartModification modification, ConfirmCallback callback, boolean isAdded) {
        FragmentActivity activity = getActivity();
        // Returns quietly once the fragment has no activity.
        if (activity == null) return;
        View v = (View) toolbar.getParent();
        ((BaseActivity)activity).navigationHelper.showCartModification(getContext(), getUser(), modification, callback, isAdded, v);
    }

    /**
     * Adds the header, reference and recommendations fragments in that order, each in its own
     * transaction and tagged with its simple class name. Each class is created reflectively, so it
     * needs a public no-argument constructor. An exception stops the rest of the loop without
     * being reported.
     */
    public void fillFragmentContainer() {

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft;
        List<Class<? extends Fragment>> containerContent = new ArrayList<>();
        containerContent.add(ProductHeaderFragment.class);
        containerContent.add(ProductReferenceFragment.class);
        containerContent.add(ProductRecommendationsFragment.class);
        try {
            for (Class<? extends Fragment> co : containerContent) {
                Fragment fr = co.newInstance();
                ft = fm.beginTransaction();
                ft.add(fragmentContainer.getId(), fr, fr.getClass().getSimpleName());
                commitTransaction(ft);
            }
        } catch (Exception e) {}
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent, so the root keeps its own layout parameters.
        final View viewMain = inflater.inflate(R.layout.fragment_product_page_main, null, Boolean.FALSE);

        // Each required view is looked up in turn; the first one missing is reported by its ID
        int missingId = R.id.errorMessageContainer;
        FrameLayout errorLayout = (FrameLayout) ViewBindings.findChildViewById(viewMain, R.id.errorMessageContainer);
        if (errorLayout != null) {
            missingId = R.id.fragment_product_page_add_to_cart_layout;
            FrameLayout addToCartLayout = (FrameLayout) ViewBindings.findChildViewById(viewMain, R.id.fragment_product_page_add_to_cart_layout);
            if (addToCartLayout != null) {
                missingId = 2131428171;
                LinearLayout containerLayout = (LinearLayout) ViewBindings.findChildViewById(viewMain, 2131428171);
                if (containerLayout != null) {
                    missingId = 2131428172;
                    View reloadView = ViewBindings.findChildViewById(viewMain, 2131428172);
                    if (reloadView != null) {
                        // This binding supplies reloadContainer and reloadBinding, which become
                        // reloadLayout and reloadButton below.
                        ArticlesBinding binding = ArticlesBinding.bind(reloadView);
                        missingId = 2131428173;
                        if ((NestedScrollView) ViewBindings.findChildViewById(viewMain, 2131428173) != null) {
                            // The layout root must be a BgroupFrameLayout, or this cast throws.
                            BgroupFrameLayout rootLayout = (BgroupFrameLayout) viewMain;
                            missingId = R.id.discontinuedMessageLayout;
                            View discontinuedView = ViewBindings.findChildViewById(viewMain, R.id.discontinuedMessageLayout);
                            if (discontinuedView != null) {
                                // Children of the discontinued-article layout are tracked
                                // separately. A failure there is reported using that layout's
                                // resources.
                                int missingChildId = R.id.categoryButton;
                                ButtonLocalizable categoryButtonView = (ButtonLocalizable) ViewBindings.findChildViewById(discontinuedView, R.id.categoryButton);
                                if (categoryButtonView != null) {
                                    missingChildId = R.id.recommendationsButton;
                                    ButtonLocalizable recommendationsButtonView = (ButtonLocalizable) ViewBindings.findChildViewById(discontinuedView, R.id.recommendationsButton);
                                    if (recommendationsButtonView != null) {
                                        missingChildId = R.id.categoryContainer;
                                        LinearLayout categoryLayout = (LinearLayout) ViewBindings.findChildViewById(discontinuedView, R.id.categoryContainer);
                                        if (categoryLayout != null) {
                                            missingChildId = 2131428419;
                                            if ((ImageView) ViewBindings.findChildViewById(discontinuedView, 2131428419) != null) {
                                                missingChildId = 2131428867;
                                                if ((FrameLayout) ViewBindings.findChildViewById(discontinuedView, 2131428867) != null) {
                                                    missingChildId = R.id.tvCategoryMessage;
                                                    TextViewLocalizable categoryMessageView = (TextViewLocalizable) ViewBindings.findChildViewById(discontinuedView,
                                                            R.id.tvCategoryMessage);
                                                    if (categoryMessageView != null) {
                                                        missingChildId = 2131429315;
                                                        if ((TextViewLocalizable) ViewBindings.findChildViewById(discontinuedView, 2131429315) != null) {
                                                            missingChildId = 2131429335;
                                                            if ((TextViewLocalizable) ViewBindings.findChildViewById(discontinuedView, 2131429335) != null) {
                                                                // The discontinued-article layout becomes
                                                                // outPhasedArticleLayout, which a reload hides.
                                                                ScrollView discontinuedLayout = (ScrollView) discontinuedView;
                                                                BindingHolder discontinuedBinding = new BindingHolder(discontinuedLayout, categoryButtonView,
                                                                        recommendationsButtonView, categoryLayout, categoryMessageView);
                                                                setViewBinding(new BindingHolder(rootLayout, errorLayout, addToCartLayout,
                                                                        containerLayout, binding, discontinuedBinding));
                                                                fragmentContainer = containerLayout;
                                                                fragmentAddToCartContainer = addToCartLayout;
                                                                reloadLayout = (LinearLayout) binding.reloadContainer;
                                                                reloadButton = (ButtonLocalizable) ((BindingHolder) binding.reloadBinding).delegate;
                                                                outPhasedArticleLayout = discontinuedLayout;
                                                                recommendationsButton = recommendationsButtonView;
                                                                categoryContainer = categoryLayout;
                                                                categoryButton = categoryButtonView;
                                                                tvCategoryMessage = categoryMessageView;
                                                                errorMessageContainer = errorLayout;

                                                                // The page starts disabled with the indicator
                                                                // running. The indicator is completed when
                                                                // loadProductInfo runs.
                                                                ViewHelpers.setEnabledSafe(rootLayout, false);
                                                                loadingAnimationToPreventFlickeringServicePageElements(true);

                                                                // After a state restore, the fragment manager
                                                                // recreates the child fragments itself. Adding them
                                                                // again would duplicate them.
                                                                if (null == savedInstanceState) {
                                                                    fillFragmentContainer();

                                                                    fillFragmentAddToCartContainer();
                                                                }

                                                                reloadButton.setOnClickListener((View.OnClickListener) v -> forwardReloadClicked(this, v));

                                                                return rootLayout;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached when any child of the discontinued-article layout is
                                // missing.
                                throw new NullPointerException("Missing required view with ID: "
                                        .concat(discontinuedView.getResources().getResourceName(missingChildId)));
                            }
                        }
                    }
                }
            }
        }
        // Reached when any direct required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(viewMain.getResources().getResourceName(missingId)));
    }

    /**
     * The fragment manager creates ProductAddToCartFragment from its class, with an empty argument
     * bundle, under the tag "ProductAddToCartFragment". The transaction is committed with commit
     * instead of commitTransaction.
     */
    private void fillFragmentAddToCartContainer() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft;

        ft = fm.beginTransaction();
        ft.add(fragmentAddToCartContainer.getId(), ProductAddToCartFragment.class, new Bundle(), "ProductAddToCartFragment");

        ft.commit();
    }

    /**
     * Static, and it reads the fragment's fields through the parameter. It reloads only when the
     * fragment is attached and a product is present, hiding the reload and discontinued panels
     * before the new load starts.
     */
    public static void forwardReloadClicked(ProductInformationFragment fragment, View view) {
        Product product = null;
        if (fragment.mParent != null) {
            product = (Product) fragment.mParent.currentProduct.getValue();
        }
        if (product != null) {
            fragment.reloadLayout.setVisibility(View.GONE);
            fragment.outPhasedArticleLayout.setVisibility(View.GONE);
            fragment.loadProductInfo(product);
        }
    }
}
