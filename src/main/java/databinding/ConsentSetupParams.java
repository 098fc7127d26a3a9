/*
 * Keeps the subscription detail screen's views: the list, the pull-to-refresh layout and the
 * progress overlay's binding, all under a FrameLayout root, plus an int variant. The constructor
 * only stores what it gets, and getRoot returns the FrameLayout.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.binding.FrameLayoutBinding;

/**
 * Binding of the subscription detail screen: its list under the pull-to-refresh and the progress
 * overlay shown while a change is sent.
 */
public final class ConsentSetupParams implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayoutBinding frameLayoutBinding;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * A plain number stored alongside the views; nothing in this class reads it.
     */
    public final int variant;

    /**
     * Assigns each argument to its field unchanged; no view is looked up.
     */
    public ConsentSetupParams(@NonNull FrameLayout root, @NonNull RecyclerView recyclerView,
            @NonNull FrameLayoutBinding frameLayoutBinding, @NonNull SwipeRefreshLayout swipeRefresh, int variant) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.frameLayoutBinding = frameLayoutBinding;
        this.swipeRefresh = swipeRefresh;
        this.variant = variant;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
