/*
 * Holds the subscriptions screen's views: the constructor stores the outer layout, the list, the
 * swipe refresh wrapper and the progress overlay's own binding, and getRoot returns the outer
 * layout.
 */
package screens;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.binding.FrameContainerBinding;

/**
 * Binding of the subscriptions screen: its refreshable list and progress overlay.
 */
public final class SubscriptionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * A nested binding, so the overlay's views are reached through it and not through this class.
     */
    @NonNull
    public final FrameContainerBinding progressOverlay;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final int variant;

    public SubscriptionBinding(@NonNull LinearLayout root, @NonNull RecyclerView recyclerView, @NonNull FrameContainerBinding progressOverlay, @NonNull SwipeRefreshLayout swipeRefreshLayout, int variant) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.progressOverlay = progressOverlay;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.variant = variant;
    }

    /**
     * Returns the same LinearLayout on every call.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
