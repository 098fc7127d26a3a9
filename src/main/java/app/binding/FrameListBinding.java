/*
 * Holds a list screen's views under a LinearLayout root: a frame and an empty-state binding, each
 * given by the caller. getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FrameListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final FrameContainerBinding emptyState;

    /**
     * emptyState is a FrameContainerBinding, which keeps only its frame. Its inner views are
     * reached through its getRoot.
     */
    public FrameListBinding(@NonNull LinearLayout root, @NonNull FrameLayout frame,
            @NonNull FrameContainerBinding emptyState, @NonNull RecyclerView recycler) {
        this.root = root;
        this.frame = frame;
        this.emptyState = emptyState;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

}
