package app.common;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of a subscription's main header row (item_subscription_order_main_header): the next
 * delivery and current status rows, the interval container and the interval text. variant tells
 * which row layout it was made for.
 */
public final class InfoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    public final Object nextDelivery2;
    public final Object subscriptionInfoContainer;
    public final Object currentStatusOld;
    public final Object ordersRoot;
    public final int variant;

    public InfoBinding(@NonNull ConstraintLayout root, Object nextDelivery2, Object subscriptionInfoContainer,
            Object currentStatusOld, Object ordersRoot, int variant) {
        this.root = root;
        this.nextDelivery2 = nextDelivery2;
        this.subscriptionInfoContainer = subscriptionInfoContainer;
        this.currentStatusOld = currentStatusOld;
        this.ordersRoot = ordersRoot;
        this.variant = variant;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
