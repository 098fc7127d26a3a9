/*
 * Shows a category screen. It builds a toolbar layout with a country-dependent logo. Then it
 * either requests the category hierarchy from the REST client when a CATEGORY_ID extra is present,
 * or shows a sub or upper category fragment with the intent extras as its arguments. The search
 * menu item passes the current upper fragment's category to SearchActivity. Each resume reports
 * the TITLE extra to Firebase tracking.
 */
package eu.galdarex.bgrouplibrary.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.appbar.AppBarLayout;

import androidx.appcompat.app.ActionBar;
import app.appcompat.AppCompatSetup;
import app.cart.helpers.ObjectStringUtil;
import app.common.MainApplication;
import androidx.core.content.ContextCompat;
import app.core.CompositeHelper;
import app.dispatch.MultiHandler;
import app.handlers.OnClickDispatcher;
import app.invoice.contract.ProductHolder;
import app.listeners.ActionCallback;
import app.ui3.FragmentHolder;
import app.ui4.BaseToolbarActivity;
import app.util.AppUtils;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy;
import eu.galdarex.bgrouplibrary.data.query.QueryCatalog;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.categories.CategorySubFragment;
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryUpperFragment;
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;

public class CategoryActivity extends BaseToolbarActivity implements ProductHolder {
    public static final int UNSET_VALUE = 0;
    /**
     * Shared product holder returned through getProduct; nothing in this class sets its value.
     */
    public final MutableLiveData product = new MutableLiveData();

    @Override
    public final int getContainerId() {
        // Looks the container up on each call, so it relies on the content view set in onCreate
        // being present.
        return findViewById(R.id.container).getId();
    }

    @Override
    public final MutableLiveData getProduct() {
        return this.product;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The exit animation is applied after the default back handling finishes the activity; no
        // enter animation is used.
        this.overridePendingTransition(R.anim.animation_none, R.anim.slide_out_right_resume);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatSetup.installLayoutFactory();
        View view = this.getLayoutInflater().inflate(R.layout.activity_container_toolbar, null, false);
        // Tracks the view currently being checked so the exception at the end names the first one
        // not found; each successful lookup advances it, e.g. appbar found but container missing
        // names the container.
        int missingViewId = R.id.appbar_activity_container_toolbar;
        AppBarLayout appbarActivityContainerToolbar = (AppBarLayout) AppUtils.findViewByIdRecursive(view, R.id.appbar_activity_container_toolbar);
        if (appbarActivityContainerToolbar != null) {
            missingViewId = R.id.container;
            FrameLayout container = (FrameLayout) AppUtils.findViewByIdRecursive(view, R.id.container);
            if (container != null) {
                missingViewId = R.id.advancedToolbar;
                AdvancedToolbar toolbarActivityContainer = (AdvancedToolbar) AppUtils.findViewByIdRecursive(view, R.id.advancedToolbar);
                if (toolbarActivityContainer != null) {
                    // The inflated root is assumed to be a CoordinatorLayout and is set as the
                    // content view only after all three required views are found.
                    CoordinatorLayout root = (CoordinatorLayout) view;
                    MultiHandler binding = new MultiHandler(root, toolbarActivityContainer);
                    this.setContentView(root);
                    backgroundHelper = binding;
                    this.setSupportActionBar(toolbarActivityContainer);
                    // Navigation clicks go to a shared dispatcher bound to this activity and a
                    // fixed selector.
                    toolbarActivityContainer.setNavigationOnClickListener(new OnClickDispatcher(this, 6));
                    String countryCode = CountryLanguageRepository.getInstance(this).getCountryCode(this);
                    // Only the country code "BIS" selects logo_bis; any other code, or none,
                    // selects logo_bti.
                    int logo = (countryCode != null && countryCode.equals("BIS")) ? R.drawable.logo_bis : R.drawable.logo_bti;
                    toolbarActivityContainer.setLogo(logo);
                    Drawable navIcon = toolbarActivityContainer.getNavigationIcon();
                    Context ctx = this.getApplicationContext();
                    // The tint is applied only when the toolbar has a navigation icon.
                    if (navIcon != null) {
                        int toolbarColor = ContextCompat.getColor(ctx, R.color.toolbarNavigationIcon);
                        navIcon.setColorFilter(toolbarColor, PorterDuff.Mode.SRC_ATOP);
                    }

                    ActionBar actionBar = this.getSupportActionBar();
                    if (actionBar != null) {
                        // The up arrow is shown and the text title hidden, leaving the logo as the
                        // toolbar's only heading.
                        actionBar.setDisplayHomeAsUpEnabled(true);
                        actionBar.setDisplayShowTitleEnabled(false);
                    }

                    Intent catIntent = this.getIntent();
                    // With a category id, the hierarchy is fetched asynchronously and handed to an
                    // ActionCallback; no fragment is shown here in that case.
                    if (catIntent.hasExtra("CATEGORY_ID")) {
                        String categoryId = this.getIntent().getStringExtra("CATEGORY_ID");
                        QueryCatalog df = ObjectStringUtil.createCatalogQuery();
                        df.setCatalogCategoryId(categoryId);
                        User cu = currentUser;
                        // A user with a key account selected gets that account's UID as catalog
                        // version; no user, or no key account, gets "complete".
                        String catalog = (cu != null && cu.isKeyAccountSelected()) ?
                            cu.getKeyAccountUID() : "complete";
                        df.setCatalogVersion(catalog);
                        MainApplication.restClient.getCategoryHierarchy(new ActionCallback(this, 2), null, df, false, new CompositeHelper(17));
                    } else {
                        Class fragmentType;
                        // Only the presence of CATEGORY_SUB matters; its value is never read.
                        if (getIntent().hasExtra("CATEGORY_SUB")) {
                            fragmentType = CategorySubFragment.class;
                        } else {
                            fragmentType = CategoryUpperFragment.class;
                        }

                        FragmentHolder fragmentHolder = new FragmentHolder(fragmentType);
                        fragmentHolder.args = getIntent().getExtras();
                        // The tag is the holder's own string form, so the simple class name
                        // fallback below applies only if that string is null.
                        fragmentHolder.tag = fragmentHolder.toString();

                        try {
                            Class fc = fragmentHolder.fragmentClass;
                            String cn = fragmentHolder.tag == null ? fc.getSimpleName() : fragmentHolder.tag;
                            showFragment(fc, fragmentHolder.args, cn);
                            return;
                        } catch (Exception exception) {
                            return;
                        }
                    }
                    // Returning here skips the missing-view exception below, which is reached only
                    // when a required lookup returned null.
                    return;
                }
            }
        }

        // The resource name of the missing id makes the exception message identify which required
        // view was absent.
        String missingId = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Search is handled only while the current fragment is a CategoryUpperFragment; in every
        // other case the item falls through to the superclass.
        if (item.getItemId() == R.id.menu_search) {
            Fragment cateogoryFragment = getCurrentFragment();
            if (cateogoryFragment instanceof CategoryUpperFragment) {
                CategoryHierarchy categoryHierarchy = ((CategoryUpperFragment) cateogoryFragment).getCategoryHierarchy();
                Intent intent = new Intent(this, SearchActivity.class);
                // The same category name is passed under both SEARCH_INSIDE_CATEGORY_NAME and
                // CATEGORY_NAME, together with the category id, so the search is scoped to this
                // category.
                intent.putExtra("SEARCH_INSIDE_CATEGORY_NAME", ObjectStringUtil.getCategoryName(categoryHierarchy))
                    .putExtra("CATEGORY_NAME", ObjectStringUtil.getCategoryName(categoryHierarchy))
                    .putExtra("CATEGORY_ID", categoryHierarchy.getId());
                this.startActivity(intent);
                this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left_resume);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        String title = this.getIntent().getStringExtra("TITLE");
        // A missing or empty TITLE skips tracking; otherwise the screen is reported again on every
        // resume.
        if (!TextUtils.isEmpty(title)) {
            FirebaseTracking.setCurrentScreen(this, title);
        }

    }
}
