/*
 * Binds the generic list screen: a department view, a SwipeRefreshLayout around a RecyclerView,
 * and three overlays for loading, progress and the empty state. inflate builds the tree and calls
 * bind, which casts the root to LinearLayout and passes it to the private constructor, where each
 * child is resolved by id once. Each overlay is reached through a small wrapper, so callers write,
 * for example, loading.container, progress.root or emptyState.view.
 */
package eu.galdarex.bgrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of activity_generic_list: the department bar, a refreshable list, and the loading,
 * progress and empty-state overlays.
 */
public final class ActivityGenericListBinding implements ViewBinding {

    /** The loading overlay. */
    public static final class Loading {
        @NonNull
        public final FrameLayout container;

        /**
         * The three wrappers each hold one view under a different field name, container, root or
         * view, so code switching between them must use the matching name.
         */
        Loading(@NonNull FrameLayout container) {
            this.container = container;
        }
    }

    /** The progress overlay shown while an action runs. */
    public static final class Progress {
        @NonNull
        public final FrameLayout root;

        Progress(@NonNull FrameLayout root) {
            this.root = root;
        }
    }

    /** The text shown when the list is empty. */
    public static final class EmptyState {
        @NonNull
        public final LinearLayout view;

        /**
         * The empty state is a LinearLayout, while the loading and progress overlays are
         * FrameLayouts.
         */
        EmptyState(@NonNull LinearLayout view) {
            this.view = view;
        }
    }

    @NonNull
    public final LinearLayout root;
    @NonNull
    public final View department;
    @NonNull
    public final SwipeRefreshLayout refresh;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final Loading loading;
    @NonNull
    public final Progress progress;
    @NonNull
    public final EmptyState emptyState;

    /**
     * The refresh layout and the recycler are separate fields, so callers can stop the refresh
     * spinner and fill the list independently.
     */
    private ActivityGenericListBinding(@NonNull LinearLayout root) {
        this.root = root;
        // Kept as a plain View; code that needs its concrete type has to cast it.
        this.department = RequiredView.find(root, R.id.generic_list_department);
        this.refresh = RequiredView.find(root, R.id.generic_list_refresh);
        this.recycler = RequiredView.find(root, R.id.generic_list_recycler);
        // The three overlays are each wrapped right after lookup, so their fields are never null
        // once construction completes.
        this.loading = new Loading(RequiredView.find(root, R.id.generic_list_loading));
        this.progress = new Progress(RequiredView.find(root, R.id.generic_list_progress));
        this.emptyState = new EmptyState(RequiredView.find(root, R.id.generic_list_empty_state));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityGenericListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the returned root is detached and its layout_ attributes
        // are not applied.
        return bind(inflater.inflate(R.layout.activity_generic_list, null, false));
    }

    @NonNull
    public static ActivityGenericListBinding bind(@NonNull View rootView) {
        // A root of any other type throws ClassCastException here.
        return new ActivityGenericListBinding((LinearLayout) rootView);
    }
}
