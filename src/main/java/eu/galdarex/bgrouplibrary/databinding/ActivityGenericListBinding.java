package eu.galdarex.bgrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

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

    private ActivityGenericListBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.department = require(root, R.id.generic_list_department);
        this.refresh = require(root, R.id.generic_list_refresh);
        this.recycler = require(root, R.id.generic_list_recycler);
        this.loading = new Loading(require(root, R.id.generic_list_loading));
        this.progress = new Progress(require(root, R.id.generic_list_progress));
        this.emptyState = new EmptyState(require(root, R.id.generic_list_empty_state));
    }

    private static <T extends View> T require(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityGenericListBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_generic_list, null, false));
    }

    @NonNull
    public static ActivityGenericListBinding bind(@NonNull View rootView) {
        return new ActivityGenericListBinding((LinearLayout) rootView);
    }
}
