/*
 * Waits for the cost-center fragment's closing animation to finish, then dismisses it. When a
 * CommonCartFragment was supplied, that fragment closes it; otherwise the listener tells a
 * SubscriptionDetailsActivity host, if that is the host, and removes the fragment itself with a
 * transaction. The start and repeat callbacks do nothing.
 */
package app.cart.bindings;

import android.view.animation.Animation;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartCostCenterFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CommonCartFragment;

public final class CostCenterAnimationListener implements Animation.AnimationListener {
    public final CartCostCenterFragment fragment;
    public final CommonCartFragment cartFragment;

    public CostCenterAnimationListener(CartCostCenterFragment cartCostCenterFragment, CommonCartFragment commonCartFragment) {
        this.fragment = cartCostCenterFragment;
        this.cartFragment = commonCartFragment;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        CartCostCenterFragment cartCostCenterFragment = this.fragment;
        CommonCartFragment commonCartFragment = this.cartFragment;
        // A non-null cart fragment owns the close, so the return skips both the host notification
        // and the transaction below.
        if (commonCartFragment != null) {
            commonCartFragment.closeCostCenterFragment(cartCostCenterFragment);
            return;
        }
        if (cartCostCenterFragment.getActivity() instanceof SubscriptionDetailsActivity) {
            ((SubscriptionDetailsActivity) cartCostCenterFragment.getActivity()).onCostCenterClosed();
        }
        // The fragment manager must be non-null here; getClass() throws NullPointerException
        // before any transaction is begun if it is not.
        FragmentManager fragmentManager = cartCostCenterFragment.getFragmentManager();
        fragmentManager.getClass();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(cartCostCenterFragment);
        transaction.commit();
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
