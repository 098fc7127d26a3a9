/*
 * Keeps the views of the inventory scanner screen: a frame, the empty-state part as its own
 * binding, and the list. The constructor only stores the views it is given, and getRoot returns
 * the top LinearLayout.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding.FrameContainerBinding;

/**
 * Binding of the inventory scanner screen: the scanned article, the empty state and the list.
 */
public final class ActivityInventoryScannerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final FrameLayout frame;
    /**
     * A nested binding, so the empty state's views are reached through it.
     */
    @NonNull
    public final FrameContainerBinding emptyState;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Assigns each argument to its field as given, with no lookup or check.
     */
    public ActivityInventoryScannerBinding(@NonNull LinearLayout root, @NonNull FrameLayout frame, @NonNull FrameContainerBinding emptyState, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.frame = frame;
        this.emptyState = emptyState;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
