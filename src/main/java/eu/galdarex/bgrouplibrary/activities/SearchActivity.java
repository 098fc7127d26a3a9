/*
 * Hosts product search. onCreate inflates the search layout, registers refreshReceiver for
 * BROADCAST_REFRESH_FACETS, and picks a start mode from the intent extras. A product query shows
 * CategoryProductsFragment, a category name or search query prepares an action for the SearchView,
 * and otherwise SearchHistoryFragment appears and a saved query is run again. setupSearchView
 * styles the SearchView, wires its listeners and applies the pending action, while performSearch
 * cancels suggestion work and starts a product search. onDestroy undoes the receiver registration
 * and the SearchView listeners.
 */
package eu.galdarex.bgrouplibrary.activities;

import app.subscription.ClickDispatcher;

import app.util.AppUtils;

import app.ui3.DispatchingCallback;
import app.ui3.AppBroadcastReceiver;

import app.handlers2.DelegatingCallback;

import app.ui4.QueryHintUpdater;
import app.ui4.SearchTextApplier;
import app.ui4.ResultHandler;
import app.ui4.SearchViewAction;
import app.ui4.SearchResultsView;

import app.dispatch.ViewStringHelpers;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.fragments.SearchHistoryFragment;
import eu.galdarex.bgrouplibrary.fragments.SearchProductSearchFragment;
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryProductsFragment;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.SearchDrawerLayout;

import app.common.MainApplication;

import app.invoice.contract.SearchHost;

import app.support.DecoderSupport;


import java.lang.ref.WeakReference;
import java.util.Timer;

public class SearchActivity extends BaseActivity implements SearchHost {

    /** Tag of the search's progress fragment (showProgressFragment, hideProgressFragment). */
    public final String progressTag = "search";

    /**
     * Localized only once, in the static block at the end of the class.
     */
    public static final String searchInCategoryTitle;
    /**
     * Cancelled by both performSearch and onDestroy.
     */
    public Timer debounceTimer;
    /**
     * Stays false until showSearchFragment's first commit. That first transaction stays off the
     * back stack, and later ones are pushed onto it.
     */
    public boolean hasCommittedFragment;
    public String suggestionsRequestId;
    public boolean suggestionsShown;
    public boolean fromCampaign;
    public String lastQuery;
    /**
     * Set by onPause, cleared by performSearch, and carried across recreation under SEARCH_OPENED.
     */
    public boolean wasPaused;

    /**
     * Saved by setupSearchView so onBackPressed and onDestroy can find the SearchView again.
     */
    public int searchViewId;
    /**
     * A weak handle to pendingAction. The strong pendingAction field keeps the action alive until
     * setupSearchView applies it.
     */
    public WeakReference pendingListener;
    private Object pendingAction;

    public SearchDrawerLayout drawerLayout;

    public String categoryName;
    public String categoryId;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public final AppBroadcastReceiver refreshReceiver = new AppBroadcastReceiver(this, 3);

    public SearchActivity() {
        this.wasPaused = false;
        this.debounceTimer = new Timer();
        this.hasCommittedFragment = false;
        this.suggestionsShown = false;
        this.fromCampaign = false;
    }

    public final void setupSearchView() {
        SearchView searchView = (SearchView) this.findViewById(R.id.search_main_search_view);
        // onDestroy and onBackPressed later look the view up again by this id.
        this.searchViewId = searchView.getId();
        // Lifts the SearchView's default width cap, letting it fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Opening non-iconified shows the text field expanded at once instead of as a search icon.
        searchView.setIconified(false);

        searchView.setQueryHint(LocalizationManager.localize("search_product_search").toString());

        View searchIcon = searchView.findViewById(R.id.search_mag_icon);
        ((ImageView) searchIcon).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.search_icon_tint)));
        LinearLayout layout = (LinearLayout) searchView.findViewById(R.id.search_plate);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Removes the left margin of the search plate that holds the text field.
        p.leftMargin = 0;
        layout.setLayoutParams(p);
        EditText searchViewEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchViewEditText.setContentDescription(this.getString(R.string.search_field_content_description));
        int textColor = ContextCompat.getColor(searchViewEditText.getContext(), R.color.toolbar_title_text);
        searchViewEditText.setHintTextColor(ContextCompat.getColor(searchViewEditText.getContext(), R.color.progress_button_indicator_background));
        searchViewEditText.setTextColor(textColor);
        searchViewEditText.setHighlightColor(ContextCompat.getColor(this, R.color.search_text_highlight));


        searchView.setOnQueryTextListener(new DispatchingCallback(15, this, searchView));
        ImageView mGoButton = (ImageView) searchView.findViewById(R.id.search_go_btn);
        Drawable mGoDrawable = mGoButton.getDrawable();
        // mutate() gives the go button its own drawable state, so the tint does not reach other
        // holders of the same drawable.
        DecoderSupport.tintDrawableWithColor(mGoDrawable.mutate(), R.color.search_icon_tint, this.getApplicationContext());
        mGoButton.setOnClickListener(new ClickDispatcher(8, this, searchView));

        // The pending action runs last, after styling and listeners are set. If the weak reference
        // has been cleared, nothing is applied.
        if (this.pendingListener != null) {
            SearchViewAction action = (SearchViewAction) this.pendingListener.get();
            if (action != null) {
                action.apply(searchView);
            }
        }

    }

    @Override
    public final int getContainerId() {
        return R.id.content;
    }

    @Override
    public final int getErrorDialogCode() {
        return R.string.ga_screen_name_search;
    }

    /**
     * The tag is the fragment's simple class name, extended with the BASE_PRODUCT extra when
     * extras are given, so different base products get separate fragment instances.
     */
    public final void showSearchFragment(Bundle extras, Class<?> fragmentClass) {
        String fragmentTag = fragmentClass.getSimpleName();
        if (extras != null) {
            fragmentTag = ViewStringHelpers.INSTANCE.newBuilderPair(fragmentTag, "_").append(extras.get("BASE_PRODUCT")).toString();
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment foundedFragment = fragmentManager.findFragmentByTag(fragmentTag);
        // Nothing happens when the tagged fragment is already visible or is already the current
        // fragment.
        if (foundedFragment == null || !foundedFragment.isVisible()) {
            Fragment currentVisibleFragment = this.getCurrentFragment();
            if (currentVisibleFragment == null || !fragmentTag.equals(currentVisibleFragment.getTag())) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // A fragment is created only once per tag; later calls reuse the one found by that
                // tag, keeping its original arguments.
                if (foundedFragment == null) {
                    foundedFragment = AppUtils.instantiateFragment(this, fragmentClass.getName());
                    foundedFragment.setArguments(extras);
                    fragmentTransaction.add(this.getContainerId(), foundedFragment, fragmentTag);
                }

                // An existing hidden fragment is shown only while another fragment is currently
                // visible.
                if (currentVisibleFragment != null && currentVisibleFragment.isVisible()) {
                    fragmentTransaction.show(foundedFragment);
                }

                // The first commit is kept off the back stack, so pressing back from it leaves the
                // activity instead of returning to an empty container.
                if (this.hasCommittedFragment) {
                    fragmentTransaction.addToBackStack(fragmentTag);
                } else {
                    this.hasCommittedFragment = true;
                }

                // currentFragmentTag is updated before commit, which is applied asynchronously.
                this.currentFragmentTag = fragmentTag;
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);
        this.drawerLayout = (SearchDrawerLayout) this.findViewById(R.id.drawer_layout);
        this.setupToolbar();
        ActionBar actionBar = this.getSupportActionBar();
        // Only styles the action bar when setupToolbar has produced one.
        if (actionBar != null) {
            ColorDrawable cd = new ColorDrawable(ContextCompat.getColor(this.getApplicationContext(), R.color.checkout_toolbar_background));
            actionBar.setBackgroundDrawable(cd);
        }

        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(this.refreshReceiver, new IntentFilter("BROADCAST_REFRESH_FACETS"));
        Intent intent = this.getIntent();

        // categoryName and categoryId are read whenever any extras exist. The CATEGORY_NAME branch
        // below overwrites categoryId with its own extra.
        if (intent.getExtras() != null) {
            this.categoryName = intent.getStringExtra("SEARCH_INSIDE_CATEGORY_NAME");
            this.categoryId = intent.getStringExtra("CATEGORY_ID");
        }

        if (intent.getExtras() != null && intent.hasExtra("SEARCH_FROM_CAMPAIGN")) {
            this.fromCampaign = intent.getExtras().getBoolean("SEARCH_FROM_CAMPAIGN", false);
        }

        if (intent.getExtras() != null && intent.hasExtra("SEARCH_FROM_PUSH_NOTIFICATION")) {
            boolean fromPush = intent.getExtras().getBoolean("SEARCH_FROM_PUSH_NOTIFICATION", false);
        }

        // The modes are checked in order: SEARCH_PRODUCT_QUERY, then CATEGORY_NAME together with
        // CATEGORY_ID, then SEARCH_QUERY, and otherwise history. Only the first match runs.
        if (intent.hasExtra("SEARCH_PRODUCT_QUERY")) {
            String query = intent.getExtras().getString("SEARCH_PRODUCT_QUERY");
            this.pendingAction = new QueryHintUpdater(query, 0);
            this.pendingListener = new WeakReference(this.pendingAction);
            // Only this mode shows the product list straight away, passing all intent extras as
            // the fragment's arguments.
            this.showSearchFragment(this.getIntent().getExtras(), CategoryProductsFragment.class);
            this.setupSearchView();
        } else if (intent.hasExtra("CATEGORY_NAME") && intent.hasExtra("CATEGORY_ID")) {
            String categoryName = intent.getExtras().getString("CATEGORY_NAME");
            this.categoryId = intent.getExtras().getString("CATEGORY_ID");
            this.pendingAction = new QueryHintUpdater(categoryName, 1);
            this.pendingListener = new WeakReference(this.pendingAction);
            this.setupSearchView();
        } else if (intent.hasExtra("SEARCH_QUERY")) {
            String query = intent.getStringExtra("SEARCH_QUERY");
            this.pendingAction = new SearchTextApplier(this, query);
            this.pendingListener = new WeakReference(this.pendingAction);
            this.setupSearchView();
        } else {
            // Exceptions from showing history or from rerunning the saved query are caught, and
            // setupSearchView still runs afterwards.
            try {
                this.showSearchFragment(null, SearchHistoryFragment.class);
                // After recreation, a query stored under SEARCH_PRODUCT_QUERY is searched again.
                if (savedInstanceState != null && savedInstanceState.containsKey("SEARCH_PRODUCT_QUERY")) {
                    String previousSearchedProductQuery = savedInstanceState.getString("SEARCH_PRODUCT_QUERY");
                    this.performSearch(previousSearchedProductQuery);
                }
            } catch (Exception e) {
                e.getMessage();
            }

            this.setupSearchView();
        }

    }

    public final void performSearch(String query) {
        // Drops pending suggestion work before searching: the timer, the suggestions fragment and
        // REQUEST_SUGGESTIONS network calls.
        this.debounceTimer.cancel();
        this.hideSuggestionsFragment();
        this.wasPaused = false;
        MainApplication.restClient.cancelRequests("REQUEST_SUGGESTIONS");
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("SearchProductSearchFragment");
        // If no fragment with this tag exists, a new instance is built here but is not added to
        // the fragment manager.
        if (fragment == null) {
            fragment = AppUtils.instantiateFragment(this, SearchProductSearchFragment.class.getName());
        }

        if (fragment instanceof SearchResultsView) {
            SearchResultsView resultsView = (SearchResultsView) fragment;
            resultsView.hideLastResultPage();
            // Searches within categoryId, which is null when none was passed. The returned request
            // id is kept in suggestionsRequestId, and ResultHandler receives the query and
            // fragment.
            this.suggestionsRequestId = resultsView.createAndExecuteProductSearchRequest(query, this.categoryId, new ResultHandler(this, query, fragment, 0), new DelegatingCallback(this, 3), 1, 24);
        }
    }

    @Override
    public final void onDestroy() {
        // Unregisters the receiver from onCreate, then detaches the SearchView listeners, which
        // were built with this activity.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(this.refreshReceiver);
        SearchView searchView = (SearchView) this.findViewById(this.searchViewId);
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
            View mGoButton = searchView.findViewById(R.id.search_go_btn);
            if (mGoButton != null) {
                mGoButton.setOnClickListener(null);
            }
        }

        // Cancelling the timer also drops any tasks still scheduled on it.
        this.debounceTimer.cancel();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.wasPaused = true;
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the flag written by onSaveInstanceState; it is false when absent.
        this.wasPaused = savedInstanceState.getBoolean("SEARCH_OPENED");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("SEARCH_OPENED", this.wasPaused);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onBackPressed() {
        // A visible SuggestionsFragment is removed instead of leaving the screen. Otherwise
        // default back handling pops the back stack or finishes the activity.
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        Fragment suggestionsFragment = this.getSupportFragmentManager().findFragmentByTag("SuggestionsFragment");
        if (suggestionsFragment != null && suggestionsFragment.isVisible()) {
            suggestionsFragment = this.getSupportFragmentManager().findFragmentByTag("SuggestionsFragment");
            if (suggestionsFragment != null) {
                fragmentTransaction.remove(suggestionsFragment);
                fragmentTransaction.commit();
            }
        } else {
            super.onBackPressed();
        }

        // In both cases the SearchView loses focus.
        View searchViewView = this.findViewById(this.searchViewId);
        if (searchViewView != null) {
            searchViewView.clearFocus();
        }

    }

    @Override
    public final boolean isHomeHandled() {
        // The toolbar's home button behaves like back, and returning true marks it handled.
        this.onBackPressed();
        return true;
    }

    static {
        // Runs once when the class loads, so the title keeps the language active at that moment.
        searchInCategoryTitle = LocalizationManager.localize("search_product_search_in_category").toString();
    }
}
