/*
 * Kind 0 tells a MasterFragment its localization changed, kinds 1 and 2 refresh a fragment's
 * product adapter, kind 3 passes search facet results to the current search fragment, kind 4
 * refreshes the cart, and kind 6 shows a dialog built from an ActionEntry extra. Kinds without a
 * case, such as 5, do nothing.
 */
package app.ui3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.appcompat.AlertDialogBuilder;
import app.registry.RegistryHolder;
import text.StringUtils;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.activities.SearchActivity;
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage;
import eu.galdarex.bgrouplibrary.fragments.MasterFragment;
import eu.galdarex.bgrouplibrary.fragments.ProductRecommendationsFragment;
import eu.galdarex.bgrouplibrary.fragments.ProductReferenceFragment;
import eu.galdarex.bgrouplibrary.fragments.SearchProductSearchFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment;
import eu.galdarex.bgrouplibrary.tools.ActionEntry;
import eu.galdarex.bgrouplibrary.tools.IntentClickListener;

/**
 * One receiver for many broadcasts; kind selects the handling and the type target must have. The
 * kinds that the shrinker merged in from library internals (Firebase messaging's token retry, the
 * player's network type and battery receivers, a span refresh, an event dispatcher) are in
 * LibraryAppBroadcastReceiver.
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    /**
     * Not final, so the object a receiver acts on can be replaced after construction, but its type
     * must still match kind.
     */
    public Object target;

    public AppBroadcastReceiver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 6:
                // A null intent or one without the extra shows nothing, and the broadcast is
                // dropped.
                if (intent != null && intent.hasExtra("extra.data")) {
                    ActionEntry entry = (ActionEntry) intent.getParcelableExtra("extra.data");
                    RegistryHolder registryHolder = (RegistryHolder) target;
                    // The target must be a RegistryHolder whose activity is a BaseActivity, or
                    // these casts fail.
                    AlertDialogBuilder builder = new AlertDialogBuilder((BaseActivity) registryHolder.activity, R.style.AlertDialogTheme);
                    builder.setTitle(entry.label);
                    builder.params.message = entry.subtitle;
                    // The entry's url field labels the positive button and secondaryText the
                    // negative one; IntentClickListener gets action 0 for positive and 1 for
                    // negative.
                    builder.setPositiveButton(entry.url, new IntentClickListener(registryHolder, entry, 0));
                    builder.setNegativeButton(entry.secondaryText, new IntentClickListener(registryHolder, entry, 1));
                    builder.create().show();
                }
                return;
            case 4:
                ((CartFragment) target).refreshCart();
                return;
            case 3:
                SearchActivity searchActivity = (SearchActivity) target;
                Fragment currentFragment = searchActivity.getCurrentFragment();
                // Results are only delivered when the visible fragment is the product search
                // fragment; otherwise the extras are ignored.
                if (currentFragment instanceof SearchProductSearchFragment) {
                    ProductSearchPage productSearchPage = (ProductSearchPage) intent.getSerializableExtra("PRODUCT_SEARCH_PAGE");
                    String stringExtra = intent.getStringExtra("PRODUCT_SEARCH_CATEGORY_QUERY");
                    ((SearchProductSearchFragment) currentFragment).onProductSearchFacetResults(productSearchPage, stringExtra, StringUtils.isNotEmpty(searchActivity.categoryId));
                }
                return;
            case 2:
                ProductReferenceFragment referenceFragment = (ProductReferenceFragment) target;
                // The null check skips the refresh while the fragment has no adapter yet.
                if (referenceFragment.productAdapter != null) {
                    referenceFragment.productAdapter.notifyDataSetChanged();
                }
                // Nothing follows the switch, so break ends the call just as return does.
                break;
            case 1:
                ProductRecommendationsFragment recommendationsFragment = (ProductRecommendationsFragment) target;
                if (recommendationsFragment.productAdapter != null) {
                    recommendationsFragment.productAdapter.notifyDataSetChanged();
                }
                break;
            case 0:
                ((MasterFragment) target).onLocalizationChanged();
                return;
        }
    }
}
