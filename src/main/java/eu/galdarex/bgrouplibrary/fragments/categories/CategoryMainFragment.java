/*
 * Shows the main category list tab. When the activity is created it requests the category
 * hierarchy from the server if none is held, otherwise it shows the held one's subcategories,
 * title and teaser. The request is sent again from the reload button and on catalog or user
 * change. It is also sent when the connection is back with nothing shown. The app bar is taken
 * from the hosting activity in onViewCreated and released in onDestroyView. A held hierarchy is
 * cached for seven days when instance state is saved.
 */
package eu.galdarex.bgrouplibrary.fragments.categories;

import app.ui3.LayoutManagerType;
import app.ui3.ResponseCallback;
import app.ui3.ActionDispatcher;

import app.addresses.adapter.EmptyItemListener;

import app.handlers.OnClickDispatcher;

import app.ui4.ShortcutActivity;

import app.common.MainApplication;

import app.core2.ServiceRepository;

import app.util3.CommonUtils;

import app.cart.helpers.ObjectStringUtil;

import app.dispatch.CompatUtils;

import app.view.util.ViewHelpers;

import app.categories.CategoryAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hybris.mobile.lib.http.error.ErrorList;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy;
import eu.galdarex.bgrouplibrary.data.query.QueryCatalog;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.tools.RequestParams;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;

import strings.StringHelper;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

public class CategoryMainFragment extends CategoryCommonFragment<CategoryAdapter, CategoryHierarchy> {

    private AppBarLayout appBarLayout;
    protected AppCompatImageView backgroundImageView;
    /**
     * The Teaser container
     */
    private LinearLayout teaserContainer;

    /**
     * The Main category that is displayed
     */
    public CategoryHierarchy categoryHierarchy = null;

    /**
     * The Reload layout
     */
    public ViewGroup reloadLayout;

    /**
     * Attached to the reload button in onViewCreated, while mItemClickListener is given to the
     * adapter in createAdapter.
     */
    private final View.OnClickListener reloadButtonClickListener = new OnClickDispatcher(this, 10);
    protected final EmptyItemListener mItemClickListener = new ActionDispatcher(this, 10);

    @Override
    public CategoryAdapter createAdapter() {
        return new CategoryAdapter(this, mItemClickListener);
    }

    /**
     * Static entry point. It passes the view on, but reloadFromButton ignores it and simply
     * reloads.
     */
    public static void onReloadClick(CategoryMainFragment instance, View view) {
        instance.reloadFromButton(view);
    }

    private void reloadFromButton(View v) {
        loadMainCategories();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a loaded hierarchy is cached. Seven days becomes 604,800,000 ms before it is passed
        // on.
        if (categoryHierarchy != null) {
            CompatUtils.saveCategoriesCache(categoryHierarchy, TimeUnit.DAYS.toMillis(7L));
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public int getTrackingScreenName() {
        return R.string.ga_screen_name_categories;
    }

    @Override
    public String getPageTitleKey() {
        return "tab_bar_category";
    }

    @Override
    public int getPageIconResource() {
        return R.drawable.ic_tab_category;
    }

    @Override
    public int getPageIconResourceSelected() {
        return R.drawable.ic_tab_category_selected;
    }

    /**
     * Loads the main categories
     */
    private void loadMainCategories() {
        // reloadLayout is assigned in onViewCreated, so a load must not start before the view
        // exists. It is hidden at the start of each request.
        reloadLayout.setVisibility(View.GONE);

        QueryCatalog query = ObjectStringUtil.createCatalogQuery();

        User user = getUser();
        // A user with a selected key account uses that account's UID as the catalog version. A
        // null user or one with no key account uses "complete".
        query.setCatalogVersion(user != null && user.isKeyAccountSelected() ? user.getKeyAccountUID() : "complete");

        ServiceRepository restClient = MainApplication.restClient;
        ResponseCallback callback = new ResponseCallback(this, 8);
        Context context = restClient.context;
        // The path resource is formatted with the query's key-account UID through MessageFormat,
        // then turned into a full URL with the client's locale settings.
        String path = MessageFormat.format(context.getString(R.string.path_key_account_categories), query.getKeyAccountUID());
        String url = CommonUtils.buildUrlWithFormat(context, restClient.localeSettings, path);
        // A GET request whose success body is parsed as CategoryHierarchy and whose error body as
        // ErrorList. The result goes to the ResponseCallback made for this fragment.
        restClient.sendRequest(callback, new RequestParams(15, CategoryHierarchy.class, ErrorList.class), false, null, url,
                null, null, "GET", null, onSaferRequestListener);
    }

    @Override
    public LayoutManagerType getLayoutManagerType() {
        return LayoutManagerType.LINEAR_LAYOUT_MANAGER;
    }

    @Override
    public void onCatalogChanged() {
        loadMainCategories();
    }

    @Override
    public void onUserChanged() {
        super.onUserChanged();
        loadMainCategories();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_category_main;
    }

    @Override
    public int getProgressIndicatorLayoutId() {
        return R.layout.fragment_category_main_2;
    }

    @Override
    public int getContainerId() {
        return R.id.categories_list_container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        teaserContainer = (LinearLayout) view.findViewById(R.id.categories_teaser_container);

        reloadLayout = (ViewGroup) view.findViewById(R.id.no_products_view);
        AppCompatButton reloadButton = view.findViewById(R.id.reload_button);
        reloadButton.setOnClickListener(reloadButtonClickListener);

        backgroundImageView = view.findViewById(R.id.categories_teaser_image);

        appBarLayout = ((ShortcutActivity) getMainActivity()).appBarLayout;
        RecyclerView list = getRecyclerView();
        // Nested scrolling is turned off for the list so it does not take part in the parent's
        // nested scrolling.
        ViewCompat.setNestedScrollingEnabled(list, false);
        DividerItemDecoration divider = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        // The divider drawable is loaded with a null theme.
        divider.setDrawable(getResources().getDrawable(R.drawable.category_list_divider, null));
        recyclerView.addItemDecoration(divider);
        ViewHelpers.applyWindowInsets(recyclerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no held hierarchy a request is sent. With one, for example one kept by this
        // fragment instance, it is shown at once.
        if (categoryHierarchy == null) {
            loadMainCategories();
        } else {
            setCategories();
        }

        // Called in both branches, so it also runs with a null hierarchy.
        downloadSubcategoryTeaserImages(categoryHierarchy);
    }

    @Override
    public void onDestroyView() {
        // setTitle uses appBarLayout only while the fragment is visible.
        appBarLayout = null;
        super.onDestroyView();
    }

    /**
     * Shows the subcategories of the current category
     */
    public void setCategories() {
        // categoryHierarchy must be non-null here, as it is dereferenced without a check.
        setItems(categoryHierarchy.getSubcategories());
        setTitle(ObjectStringUtil.getCategoryName(categoryHierarchy));
        setTeaser(categoryHierarchy);
    }

    /**
     * Lets the teaser container wrap its content
     *
     * @param category The category
     */
    private void setTeaser(CategoryHierarchy category) {
        // Only the container's height changes, and it takes effect at the next layout pass.
        teaserContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Sets main fragment title
     *
     * @param categoryName category name
     */
    private void setTitle(String categoryName) {
        // Nothing changes while the fragment is not visible.
        if (isVisible()) {
            // The app bar is activated exactly when a category name is given.
            appBarLayout.setActivated(categoryName != null);
            AdvancedToolbar toolbar = ((ShortcutActivity) getMainActivity()).advancedToolbar;
            String categoryHierarchyId = categoryHierarchy != null ? categoryHierarchy.getId() : null;

            // A missing or blank id, a special category or one with a parent counts as a sub-list,
            // which hides the tabs when a name is shown. For example, a root category with a
            // non-blank id and no parent always shows the category tab.
            if (categoryHierarchyId == null || StringHelper.isBlank(categoryHierarchyId) ||
                    ObjectStringUtil.isSpecial(categoryHierarchy) ||
                    (categoryHierarchy != null ? categoryHierarchy.getParent() : null) != null) {
                if (categoryName != null) {// hide tab layout for sublists and display categoryname
                    ((ShortcutActivity) getMainActivity()).tabLayout.setVisibility(View.GONE);
                } else {// show tab layout for root list
                    showCategoryTab(toolbar);
                }
            } else {// show tab layout for root list
                showCategoryTab(toolbar);
            }
        }
    }

    /**
     * Shows category tab.
     *
     * @param toolbar The toolbar
     */
    private void showCategoryTab(Toolbar toolbar) {
        if (toolbar != null) {
            // Both the toolbar and its parent get the localized tab title. The parent is cast
            // without a check, so it must be a CollapsingToolbarLayout.
            toolbar.setTitle(LocalizationManager.localize("tab_bar_category").toString());
            ((CollapsingToolbarLayout) toolbar.getParent()).setTitle(LocalizationManager.
                    localize("tab_bar_category").toString());
            ((ShortcutActivity) getMainActivity()).tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean connected, boolean networkAppeared) {
        // The list reloads only when connected, networkAppeared is false, and there is either no
        // hierarchy or one with no subcategories.
        if (connected && !networkAppeared && (categoryHierarchy == null || categoryHierarchy.getSubcategories().isEmpty())) {
            loadMainCategories();
        }
    }

}
