/*
 * Shows and hides the cart fragment's progress indicator around a request, using the fragment's
 * progressIndicatorVisible counter, so overlapping requests keep the indicator until the last one
 * ends.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout.cart;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.FragmentDelegate;

import eu.galdarex.bgrouplibrary.R;

public final class CartProgressCallback extends FragmentDelegate {

    public final CartFragment fragment;

    public CartProgressCallback(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReady() {
        SwipeRefreshLayout swipeRefreshLayout = fragment.swipeRefreshLayout;
        // while pulling to refresh, the swipe layout shows its own spinner
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            // The counter rises only when the indicator is shown here; for example, two
            // overlapping loads bring it to 2, and the indicator stays until both finish.
            fragment.progressIndicatorVisible++;
            fragment.showProgressIndicator(
                    R.id.cartTopLayout, R.layout.progress_indicator);
        }
    }

    @Override
    public final void onShown() {
        SwipeRefreshLayout swipeRefreshLayout = fragment.swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Clamped at zero because onShown also runs for loads that started during a pull to
        // refresh, which did not increment it.
        if (fragment.progressIndicatorVisible > 0) {
            fragment.progressIndicatorVisible--;
        }
        if (fragment.progressIndicatorVisible == 0) {
            fragment.hideProgressIndicator();
        }
    }

    @Override
    public final Fragment getFragment() {
        return fragment;
    }
}
