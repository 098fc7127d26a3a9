/*
 * Handles the result of the product-details load. On success it publishes the product to the
 * parent's live data. It also publishes the documents, details and content from the response, each
 * wrapped together with the product. If the product type is NONE and the parent marks the article
 * as out-phased, it shows the error-message container. For errors outside the forbidden,
 * server-error and disabled-features cases it shows an error dialog. Otherwise, when the parent
 * asks for the out-phased layout, it shows that layout, fetches the product's category, puts a
 * recommendations fragment in place and wires a button that scrolls down. Server and connection
 * errors show the reload layout.
 */
package eu.galdarex.bgrouplibrary.fragments;

import ui.ConsumeTouchListener;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.common.FragmentErrorReceiver;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.product.ProductContentFetchData;
import eu.galdarex.bgrouplibrary.data.product.ProductDetailsFetchData;
import eu.galdarex.bgrouplibrary.data.product.ProductDocumentFetchData;
import eu.galdarex.bgrouplibrary.data.product.data.enums.ProductType;
import eu.galdarex.bgrouplibrary.tools.ProductLoader;

import app.view.util.ViewHelpers;

import text.StringUtils;

import api.ApiResult;

/**
 * Callback for the loading of the product details <br/><br/>
 *
 * @see ProductLoader
 */
public class ProductInformationCallback extends FragmentErrorReceiver {
    public final ProductInformationFragment fragment;

    public ProductInformationCallback(ProductInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseReceived(ApiResult result) {
        // A raw ApiResult is assigned to a parameterized type, an unchecked conversion, so the
        // body must be a ProductLoader.ProductResponse.
        ApiResult<ProductLoader.ProductResponse> response = result;

        Product product = response.body.getProduct();

        String productType = product.getProductType();

        fragment.mParent.productLiveData.setValue(product);

        ProductDocumentFetchData productDocumentFetchData = new ProductDocumentFetchData(product, response.body.getDocuments());
        fragment.mParent.documentsLiveData.setValue(productDocumentFetchData);

        ProductDetailsFetchData productDetailsFetchData = new ProductDetailsFetchData(product, response.body.getDetails());
        fragment.mParent.detailsLiveData.setValue(productDetailsFetchData);

        ProductContentFetchData productContentFetchData = new ProductContentFetchData(product, response.body.getContent());
        fragment.mParent.contentLiveData.setValue(productContentFetchData);

        boolean isOutPhasedArticle = fragment.mParent.isOutPhasedArticle;
        // equals is called on the enum's type string, so a null productType yields false rather
        // than an exception.
        boolean productTypeNone = ProductType.NONE.getType().equals(productType);

        // Both conditions must hold. An out-phased article of any other type, or a NONE product
        // that is not out-phased, leaves the container as it is.
        if (productTypeNone && isOutPhasedArticle) {
            ViewHelpers.setVisible(fragment.errorMessageContainer);
            fragment.errorMessageContainer.setOnTouchListener(new ConsumeTouchListener());
        }

    }

    @Override
    public void onErrorFinished(ApiResult response, boolean forbiddenOrInternalServerError, boolean areFeaturesDisabled) {
        // The else branch runs only when at least one flag is set, and then only when the parent
        // asks for the out-phased layout.
        if (!(forbiddenOrInternalServerError || areFeaturesDisabled)) {
            fragment.showErrorDialog(response);
        } else if (fragment.mParent.showOutPhasedLayout) {

            fragment.outPhasedArticleLayout.setVisibility(View.VISIBLE);

            Product product = fragment.mParent != null ? (Product) fragment.mParent.currentProduct.getValue() : null;
            // fetch the category if the product has one
            if ((product != null) && StringUtils.isNotEmpty(product.fetchProductCategory())) {
                fragment.fetchCategory(product.fetchProductCategory());
                fragment.mParent.productLiveData.setValue(product);
            }

            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            // replace swaps out any fragment already in the container, so a repeated error does
            // not stack recommendation fragments.
            transaction.replace(R.id.product_recommendations,
                    new ProductRecommendationsFragment());
            transaction.commit();

            // The listener reaches the fragment through this callback's public field.
            fragment.recommendationsButton.setOnClickListener(new ScrollToBottomListener(
                    this));

        }

    }

    @Override
    public void onServerError() {
        // Server and connection errors only reveal the reload layout and show no dialog.
        fragment.reloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoConnectionError() {
        fragment.reloadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void onErrorHandled(ApiResult response) {

    }

}
