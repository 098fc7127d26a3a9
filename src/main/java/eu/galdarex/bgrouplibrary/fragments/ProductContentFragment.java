/*
 * Shows the product's related references as titled rows, one row per description, each with a
 * vertical list of items. Its data comes from the contentLiveData of ProductDetailsActivity, which
 * onAttach observes. The carousel request hooks do no work: executeRequest returns true without
 * sending anything. A failed or empty fetch hides the whole view. A loaded result hides the
 * progress and adds one row view per category. Each row's adapter gets the nearest ancestor
 * ProductInformationFragment as its cart listener, or null when no such ancestor exists.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.listeners.CartModificationListener;
import app.listeners.ResultObserver;
import app.listeners.ProductRowView;
import app.listeners.ListDividerDecoration;

import app.ui3.ActionDispatcher;

import app.addresses.adapter.ItemAdapter;
import app.addresses.adapter.ItemListener;

import app.common.BaseResponseReceiver;
import contract.ProductContentProvider;
import app.view.util.ViewHelpers;
import app.product.adapter.ProductCartAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.data.product.ProductContentFetchData;
import eu.galdarex.bgrouplibrary.data.product.ProductReference;
import eu.galdarex.bgrouplibrary.data.product.Reference;
import eu.galdarex.bgrouplibrary.data.product.data.ProductReferenceList;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;

import util.ListUtils;
import androidx.appcompat.content.res.AppCompatResources;
import app.request.PasswordRequestListener;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProductContentFragment extends ProductCarouselFragment<ProductReferenceList> {
    private ProductContentProvider mContentProvider;

    private CartModificationListener cartModificationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment parent = getParentFragment();
        // Walks up the parent chain and stops at the first ProductInformationFragment. If none is
        // found, cartModificationListener stays null and is passed as null to every adapter.
        while (parent != null) {
            if (parent instanceof ProductInformationFragment) {
                cartModificationListener = (CartModificationListener) parent;
                break;
            }
            parent = parent.getParentFragment();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ProductContentProvider and also be a ProductDetailsActivity;
        // otherwise one of these casts throws ClassCastException.
        mContentProvider = (ProductContentProvider) context;
        ((ProductDetailsActivity) mContentProvider)
                .contentLiveData
                .observe(this, new ResultObserver(this, 3));
    }

    public static void onContentFetched(ProductContentFragment fragment, ProductContentFetchData productContentFetchData) {
        fragment.onContentFetched(productContentFetchData);
    }

    private void onContentFetched(@Nullable ProductContentFetchData productContentFetchData) {
        // A null fetch, null content or unsuccessful content all hide the view. The view may not
        // exist yet, which the null check covers.
        if (productContentFetchData == null || productContentFetchData.getContentData() == null || !productContentFetchData.getContentData().isSuccess()) {
            if (getView() != null)
                getView().setVisibility(View.GONE);
        } else {
            onContentResponse(productContentFetchData.getContentData().getData().getProducts());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Reverses the GONE set by the superclass, so the progress with image shows until content
        // arrives.
        progress.setVisibility(View.VISIBLE);
        progress.showWithImage();
        return view;
    }

    private void onContentResponse(List<ProductReference> productReferenceList) {
        Map<String, List<Reference>> referenceMap = new LinkedHashMap<>();
        ViewGroup viewGroup = (ViewGroup) getView();

        // On an empty or null list the whole view is hidden and the progress is left as it was.
        // Otherwise only the progress is hidden.
        if (ListUtils.isEmpty(productReferenceList)) {
            ViewHelpers.setGone(viewGroup);
            return;
        } else {
            ViewHelpers.setGone(progress);
        }
        // LinkedHashMap keeps categories in order of first appearance. For example, descriptions
        // A, B, A give two rows: A holding the first and third references, then B holding the
        // second.
        for (ProductReference productReference : productReferenceList) {
            String category = productReference.getDescription();
            List<Reference> referenceList = referenceMap.get(category);
            if (referenceList == null)
                referenceList = new LinkedList<>();
            referenceList.add(productReference);
            referenceMap.put(category, referenceList);
        }

        for (Map.Entry<String, List<Reference>> categoryEntry : referenceMap.entrySet()) {
            List<Reference> references = categoryEntry.getValue();
            ItemListener itemListener = onAdapterItemClickListener;
            CartModificationListener listener = cartModificationListener;
            ItemAdapter adapter = new ProductCartAdapter(this, itemListener, listener, getUser());
            adapter.setItems(references);

            // One row view per category, filled with a fresh ProductCartAdapter that shares the
            // click listener, cart listener and current user.
            ProductRowView rowView = new ProductRowView(getContext(), 0);
            rowView.setup(getContext(), false);
            rowView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            rowView.getRecyclerView().setHorizontalScrollBarEnabled(false);

            ListDividerDecoration listDividerItemDecoration = new ListDividerDecoration(getContext());
            Context context = getContext();
            // The list_row divider replaces the decoration's divider only when a context exists
            // and the drawable resolves; otherwise the decoration keeps its own.
            if (context != null) {
                Drawable separatorDrawable = AppCompatResources.getDrawable(context, R.drawable.divider_list_row);
                if (separatorDrawable != null)
                    listDividerItemDecoration.divider = separatorDrawable;
            }
            rowView.getRecyclerView().addItemDecoration(listDividerItemDecoration);
            rowView.getRecyclerView().setAdapter(adapter);
            rowView.setText(categoryEntry.getKey());
            // With nested scrolling disabled, the row's list lets its enclosing scrolling parent
            // handle scrolling.
            ViewCompat.setNestedScrollingEnabled(rowView.getRecyclerView(),false);
            // Without a view the rows are built but not attached.
            if (viewGroup != null)
                viewGroup.addView(rowView);
        }
        ViewHelpers.setVisible(viewGroup);
    }

    /**
     * One listener instance shared by the adapters of all rows.
     */
    private final ItemListener onAdapterItemClickListener = new ActionDispatcher(this, 0);

    @Override
    public BaseResponseReceiver getResponseReceiver() {
        // Returns null because this fragment receives its content through contentLiveData, not a
        // response receiver.
        return null;
    }

    @Nullable
    @Override
    public String getRequestId() {
        // The superclass's refresh still concatenates this into the tag, giving for example
        // "REQUEST_ID_PRODUCT_null_WITH_CODE_123".
        return null;
    }

    @Override
    public boolean executeRequest(ResponseReceiver responseReceiver, String requestTag, String productCode, boolean cancelPendingRequest, PasswordRequestListener requestListener) {
        // Sends no request and reports success, so the superclass's refresh has no effect here
        // beyond building the tag.
        return true;
    }

    @Override
    public void onUserChanged() {
        super.onUserChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference after detach, after the superclass has cleared its product
        // holder.
        this.mContentProvider = null;
    }
}
