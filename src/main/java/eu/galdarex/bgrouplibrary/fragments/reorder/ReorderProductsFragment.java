/*
 * Loads the reorder grid page by page. onCreateView wires the search field and loads page 1,
 * onContinueLoading asks for the next page while the pagination reports one, and search detaches
 * the pending request's observer, clears the list and starts again. Each request posts into a
 * fresh MutableLiveData watched by a FunctionObserver. The inherited loading flag keeps a second
 * request from starting while one is unanswered.
 */
package eu.galdarex.bgrouplibrary.fragments.reorder;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.addresses.adapter.EmptyItemListener;
import app.callbacks3.ResultDispatcher;
import app.common.MainApplication;
import app.handlers2.DelegatingCallback;
import app.listeners.FragmentEditorActionListener;
import app.product.adapter.AdvisorListener;
import app.product.adapter.PriceDisplaySettings;
import app.product.adapter.ProductListAdapter;
import app.product.adapter.ProductRow;
import app.ui3.ActionDispatcher;
import app.ui3.FunctionObserver;
import app.ui3.LayoutManagerType;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.search.pagedata.Pagination;
import eu.galdarex.bgrouplibrary.fragments.ContinuousProductLoadingFragment;
import eu.galdarex.bgrouplibrary.fragments.MasterFragment;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver;

/**
 * The reorder screen's product grid (ReorderProductActivity): the products that the user ordered
 * before (the search's reorder facet), narrowed by the text typed in its search field, twelve per page
 * as the list scrolls; ResultDispatcher kind 15 shows each page.
 */
public class ReorderProductsFragment extends ContinuousProductLoadingFragment<ProductListAdapter, ProductRow> implements PriceDisplaySettings {

    public View progressContainer;
    /**
     * Starts empty, so the first request sends only the reorder facet suffix.
     */
    private String query = "";
    /**
     * The LiveData and observer of the latest request are kept so that search can detach them, and
     * a page that arrives late for an older query is then not delivered.
     */
    private MutableLiveData<Object> pendingResult;
    private FunctionObserver pendingObserver;

    private final AdvisorListener mAdapterListener = new DelegatingCallback(this, 5);
    private final EmptyItemListener mClickListener = new ActionDispatcher(this, ActionDispatcher.REORDER_PRODUCTS_FRAGMENT);

    /**
     * Search, Done or a hardware Enter in the search field starts a new search for its text.
     */
    public static boolean handleEditorAction(ReorderProductsFragment fragment, TextView view, int actionId, KeyEvent event) {
        // Search and Done count whatever the event, while the Enter key counts only when a key
        // event is present.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // A hardware Enter sends both a down and an up event, and only the down event
            // searches, so one press searches once. The event is consumed in both cases.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                fragment.search(view.getText().toString());
            }
            return true;
        }
        return false;
    }

    @Override
    public ProductListAdapter createAdapter() {
        return new ProductListAdapter(this, CompanyRepository.getInstance(getContext()).getCompany(), getUser(), this,
                mAdapterListener, mClickListener);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_reorder_products;
    }

    @Override
    public LayoutManagerType getLayoutManagerType() {
        return LayoutManagerType.GRID_LAYOUT_MANAGER;
    }

    @Override
    public int getProgressContainerId() {
        return R.id.reorder_products_progress_container;
    }

    @Override
    public int getProgressFragmentLayout() {
        return R.layout.progress_full_screen;
    }

    @Override
    public void onCreateView(View rootView, Bundle savedInstanceState) {
        super.onCreateView(rootView, savedInstanceState);
        progressContainer = rootView.findViewById(R.id.reorder_products_progress_container);
        EditText searchInput = rootView.findViewById(R.id.reorder_products_search);
        searchInput.setOnEditorActionListener(new FragmentEditorActionListener(this, 2));
        // The first page loads as soon as the view exists, using the empty query.
        load(1);
    }

    /** A new text starts again at the first page (the shop counts pages from 1) with an empty list. */
    public void search(String text) {
        query = text;
        if (pendingResult != null) {
            pendingResult.removeObserver(pendingObserver);
        }
        // Cleared so that load(1) is not skipped because of a request that is still running for
        // the old text.
        loading = false;
        // Dropping the pagination stops onContinueLoading from asking for more until the new first
        // page arrives.
        pagination = null;
        clear();
        load(1);
    }

    /**
     * Only one request runs at a time; ResultDispatcher kind 15 clears the loading flag when a page
     * arrives.
     */
    private void load(int page) {
        if (loading) {
            return;
        }
        loading = true;
        progressContainer.setVisibility(View.VISIBLE);
        MutableLiveData<Object> result = new MutableLiveData<>();
        FunctionObserver observer = new FunctionObserver(15, new ResultDispatcher(this, 15));
        pendingResult = result;
        pendingObserver = observer;
        result.observe(getViewLifecycleOwner(), observer);
        // The text is joined with the facet and URL-encoded. For example, "drill" is sent as
        // "query=drill%3Arelevance%3Areorder%3Atrue", and a space becomes "+". The page number is
        // passed as a string.
        MainApplication.restClient.searchProductPage(new CachingReceiver(result), "REORDER_PRODUCTS",
                "query=" + URLEncoder.encode(query + ":relevance:reorder:true", StandardCharsets.UTF_8), requestListener, String.valueOf(page));
    }

    @Override
    public void onContinueLoading(int visibleItemCount, int totalItemCount) {
        // Needs a finished request and known pagination, so no page is requested before page 1 is
        // answered.
        if (!loading && pagination != null && hasNextPage()) {
            // For example, a current page of 1 loads page 2.
            load(pagination.getCurrentPage() + 1);
        }
    }

    public Pagination getPagination() {
        return pagination;
    }

    public List<ProductRow> getItems() {
        return adapter.items;
    }

    @Override
    public boolean isTaxToggleVisible() {
        // Shown only to a logged-in user whose company has the net/gross toggle.
        return isUserLoggedIn() && CompanyRepository.getInstance(getContext()).getCompany().hasShowNetGrossToggle();
    }

    @Override
    public boolean isUseNetPrice() {
        return MasterFragment.USE_NET_PRICE;
    }

    @Override
    public void onUserChanged() {
        super.onUserChanged();
        // The same query is run again from page 1 for the new user.
        search(query);
    }
}
