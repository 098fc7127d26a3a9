/*
 * Shows a paged grid of the products in one catalog category, below a header with the category
 * title and image. On view creation it binds its views and fills the header from its arguments. It
 * then resolves the category, either from a parent CategorySubFragment or from JSON in its
 * arguments, and requests page 1. Each request goes through the app's REST client with a
 * CategoryProductsCallback, which appends results and stores pagination, and scrolling then asks
 * for later pages through loadNextPage. The shared loading flag keeps at most one request in
 * flight: it is set before sending and cleared by the callback.
 */
package eu.galdarex.bgrouplibrary.fragments.categories;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import app.core2.ServiceRepository;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.addresses.adapter.EmptyItemListener;
import app.common.MainApplication;
import app.common.MapUtils;
import app.common.ProgressIndicatorDelegate;
import app.handlers2.DelegatingCallback;
import app.image2.ImageLoader;
import app.image2.ImageParams;
import app.product.adapter.AdvisorListener;
import app.product.adapter.PriceDisplaySettings;
import app.product.adapter.ProductListAdapter;
import app.product.adapter.ProductRow;
import app.text.TextChecks;
import app.ui3.ActionDispatcher;
import app.ui3.LayoutManagerType;
import app.ui3.ProgressFragmentHolder;
import urls.UrlBuilder;

import com.google.gson.Gson;
import com.hybris.mobile.lib.http.error.ErrorList;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy;
import eu.galdarex.bgrouplibrary.data.query.QueryProducts;
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.ContinuousProductLoadingFragment;
import eu.galdarex.bgrouplibrary.fragments.MasterFragment;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.tools.RequestParams;
import eu.galdarex.bgrouplibrary.views.ImageViewProgress;
import eu.galdarex.bgrouplibrary.views.TextViewFont;

import java.text.MessageFormat;

public class CategoryProductsFragment extends ContinuousProductLoadingFragment<ProductListAdapter, ProductRow> implements PriceDisplaySettings {

    public CategoryHierarchy categoryHierarchy;

    protected ConstraintLayout categoryHeader;
    protected View progressContainer;
    protected TextViewFont categoryTitle;
    protected ImageViewProgress collapsingImageView;
    protected AppCompatImageView imageUpperRightCorner;
    public boolean wasInitialProgressFragmentShown = false;
    private LinearLayout collapsingLayout;
    private AppCompatImageView imageLowerLeftCorner;
    private AppCompatImageView imageUpperLeftCorner;

    private final ProgressIndicatorDelegate requestListener = new ProgressFragmentHolder(this, 2);
    private final AdvisorListener mAdapterListener = new DelegatingCallback(this, 4);
    private final EmptyItemListener mClickListener = new ActionDispatcher(this, 11);

    /**
     * A parent CategorySubFragment takes precedence over the arguments; with no such parent, no
     * arguments, or an empty CATEGORY string, the result is null.
     */
    private CategoryHierarchy retrieveCategoryHierarchy(Fragment parentFragment, Bundle arguments) {
        if (parentFragment instanceof CategorySubFragment) {
            return ((CategorySubFragment) parentFragment).getCategoryHierarchy();
        }
        CategoryHierarchy categoryHierarchy = null;
        if (arguments != null) {
            // get category as json string
            String category = arguments.getString("CATEGORY");
            // parse it into a category hierarchy
            if (TextChecks.hasText(category)) {
                categoryHierarchy = new Gson().fromJson(category, CategoryHierarchy.class);
            }
        }
        return categoryHierarchy;
    }

    /**
     * Fills the header from three optional arguments. The title is the SEARCH_INSIDE_CATEGORY_NAME
     * value, or the localized all-products title when that is missing or empty. For the image, a
     * local file path is preferred, then a remote URL loaded through ImageLoader; with neither,
     * the image and its corner decorations are hidden. bind must have run first, since this writes
     * to the bound views.
     */
    public void adjustCategoryTitle() {
        Bundle arguments = getArguments();
        String searchInsideCategory = null;
        String imageUri = null;
        String largeImageUri = null;
        if (arguments != null) {
            // get name of category to search inside
            searchInsideCategory = arguments.getString("SEARCH_INSIDE_CATEGORY_NAME");
        }
        if (arguments != null) {
            // get local image path of the category
            imageUri = arguments.getString("CATEGORY_IMAGE_LOCAL_URL");
        }
        if (arguments != null) {
            // get remote image url of the category
            largeImageUri = arguments.getString("CATEGORY_IMAGE_REMOTE_URL");
        }

        {
            // set category name as title
            String title = !TextChecks.hasText(searchInsideCategory) ?
                    // display "all products title"
                    LocalizationManager.localize("category_list_product_title").toString() : searchInsideCategory;
            categoryTitle.setText(title);
            // set title color
            categoryTitle.setTextColor(androidx.core.content.ContextCompat.getColor(categoryTitle.getContext(), R.color.product_unit_price));
        }
        // a local image is available
        if (TextChecks.hasText(imageUri)) {
            // set the background image of category header
            Drawable drawable = Drawable.createFromPath(imageUri);
            // createFromPath gives null when the file cannot be decoded, and the view then keeps
            // whatever it showed before.
            if (drawable != null) {
                collapsingImageView.setImageDrawable(drawable);
            }
        }
        // otherwise a remote image is available
        else if (TextChecks.hasText(largeImageUri)) {
            // set the background image of category header
            ImageParams imageParams = new ImageParams();
            imageParams.index = -1;
            imageParams.source = largeImageUri;
            imageParams.scaleType = ImageView.ScaleType.CENTER_CROP;
            ImageLoader.getInstance().enqueue(
                    this,
                    imageParams,
                    collapsingImageView
            );
        }
        // no image at all
        else {
            // Hide the category image view.
            collapsingImageView.setVisibility(View.GONE);
            // Hide also its upper RIGHT corner image
            imageUpperRightCorner.setVisibility(View.GONE);

            // Anchor the LOWER LEFT corner image to the collapsing layout
            if (imageLowerLeftCorner != null) {
                // With the image gone, the lower-left decoration is pinned to the bottom-start
                // corner of the collapsing layout so it stays inside the header.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageLowerLeftCorner.getLayoutParams();
                layoutParams.bottomToBottom = collapsingLayout.getId();
                layoutParams.startToStart = collapsingLayout.getId();
                imageLowerLeftCorner.setLayoutParams(layoutParams);
            }
            // Hide also its upper LEFT corner image
            if (imageUpperLeftCorner != null) imageUpperLeftCorner.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before any method that touches these fields. findViewById yields null for ids
     * absent from the layout, a case adjustCategoryTitle guards only for the two left corner
     * images.
     */
    public void bind(View view) {
        progressContainer = view.findViewById(R.id.category_products_progress_container);
        categoryHeader = view.findViewById(R.id.category_header);
        categoryTitle = view.findViewById(R.id.category_title);
        collapsingImageView = view.findViewById(R.id.collapsing_image);
        collapsingLayout = view.findViewById(R.id.category_products_collapsing_layout);
        imageUpperRightCorner = view.findViewById(R.id.image_upper_right_corner);
        imageUpperLeftCorner = view.findViewById(R.id.image_upper_left_corner);
        imageLowerLeftCorner = view.findViewById(R.id.image_lower_left_corner);
    }

    @Override
    public ProductListAdapter createAdapter() {
        User user = getUser();
        return new ProductListAdapter(
                this,
                CompanyRepository.getInstance(getContext()).getCompany(),
                user,
                this,
                mAdapterListener,
                mClickListener
        );
    }

    @Override
    public LayoutManagerType getLayoutManagerType() {
        return LayoutManagerType.GRID_LAYOUT_MANAGER;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_category_products;
    }

    @Override
    public int getProgressContainerId() {
        return R.id.category_products_progress_container;
    }

    @Override
    public int getProgressFragmentLayout() {
        return R.layout.progress_full_screen;
    }

    @Override
    public boolean isTaxToggleVisible() {
        // The net/gross toggle shows only for a logged-in user whose company enables it.
        return isUserLoggedIn() && CompanyRepository.getInstance(getContext()).getCompany().hasShowNetGrossToggle();
    }

    @Override
    public boolean isUseNetPrice() {
        return MasterFragment.USE_NET_PRICE;
    }

    /**
     * Public entry point that always asks for page 1.
     */
    public void loadCategoryProducts(CategoryHierarchy categoryHierarchy) {
        loadCategoryProducts(categoryHierarchy, 1);
    }

    /**
     * Ignored while a request is pending. Builds a query for 12 items of the given page, using the
     * selected key account's UID as catalog selection when the user has one selected and
     * "complete" otherwise, then sends it as a GET. categoryHierarchy must be non-null, as its id
     * is read unconditionally.
     */
    private void loadCategoryProducts(CategoryHierarchy categoryHierarchy, int pageCount) {
        if (loading) {
            return;
        }
        loading = true;

        QueryProducts query = new QueryProducts();
        query.setCategoryCode(categoryHierarchy.getId());
        query.setCurrentPage(pageCount);
        query.setPageSize(12);

        String catalogSelection = "complete";
        User user = getUser();
        if (user != null && user.isKeyAccountSelected()) {
            catalogSelection = user.getKeyAccountUID();
        }
        query.setCatalogSelection(catalogSelection);
        // Shown here and hidden again by the callback on both success and error.
        progressContainer.setVisibility(View.VISIBLE);
        ServiceRepository restClient = MainApplication.restClient;
        CategoryProductsCallback callback = new CategoryProductsCallback(this, categoryHierarchy);
        ProgressIndicatorDelegate requestListener = this.requestListener;
        Context context = restClient.context;
        // request path from a string resource, filled with category code and catalog selection
        String path = MessageFormat.format(context.getString(R.string.path_category_products), query.getCategoryCode(),
                query.getCatalogSelection());
        // MessageFormat has already filled the placeholders, so no further format arguments are
        // passed.
        Object[] pathArguments = new Object[0];
        String url = UrlBuilder.appendDepartmentUid(UrlBuilder.buildUrlWithFormat(context, restClient.localeSettings, path, pathArguments),
                restClient.department);
        // ProductSearchPage is the class the callback casts the response body to, so the two must
        // stay in step; the query object is converted to a map and passed along with the URL.
        restClient.sendRequest(callback, new RequestParams(15, ProductSearchPage.class, ErrorList.class), true, null, url,
                MapUtils.convertToMap(query), null, "GET", null, requestListener);
    }

    /**
     * Requests the page after the last stored one; for example, once page 2 has arrived it asks
     * for page 3. It does nothing before the first response has set pagination, while a request is
     * loading, or when hasNextPage reports no more pages.
     */
    public void loadNextPage() {
        if (!loading && pagination != null && hasNextPage()) {
            loadCategoryProducts(categoryHierarchy, pagination.getCurrentPage() + 1);
        }
    }

    @Override
    public void onContinueLoading(int visibleItemCount, int totalItemCount) {
        // The item counts are ignored; the loading and pagination checks in loadNextPage decide
        // whether to fetch.
        loadNextPage();
    }

    @Override
    public void onCreateView(View rootView, Bundle savedInstanceState) {
        super.onCreateView(rootView, savedInstanceState);
        // bind views
        bind(rootView);

        // Runs after bind because it writes to the bound header views; it reads only the
        // arguments, so it does not depend on the category being resolved.
        adjustCategoryTitle();

        // retrieve category hierarchy object
        categoryHierarchy = retrieveCategoryHierarchy(getParentFragment(), getArguments());

        loadCategoryProducts(categoryHierarchy);
    }

    /**
     * The adapter was given this fragment as its price display settings, so rebinding every row
     * lets the rows reflect the changed setting.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onUseNetPriceChanged() {
        // re-display adapter data
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserChanged() {
        super.onUserChanged();
        // Reloads from page 1 for the new user, whose key account can change the catalog
        // selection; this is skipped if a request is still in flight, because loadCategoryProducts
        // returns early.
        loadCategoryProducts(categoryHierarchy, 1);
    }

    @Override
    public boolean showEmptyTextMessage() {
        return false;
    }
}
