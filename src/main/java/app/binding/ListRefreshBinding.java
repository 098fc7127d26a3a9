/*
 * Inflates and binds a list screen with pull-to-refresh under a LinearLayout root: recycler,
 * progress bar, empty and loading states, swipe layout and department view. inflate creates the
 * layout without a parent, then finds each view by id in a fixed order. The first missing view
 * stops the lookups and throws a NullPointerException naming its id. The empty-state and loading
 * views are wrapped in variant 4 FrameContainerBinding objects before the binding is built.
 * getRoot returns the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.CustomProgressBar;
import eu.galdarex.bgrouplibrary.views.DepartmentView;
import androidx.viewbinding.ViewBindings;

public final class ListRefreshBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final CustomProgressBar progress;

    @NonNull
    public final FrameContainerBinding emptyState;

    @NonNull
    public final FrameContainerBinding loadingLayout;

    @NonNull
    public final SwipeRefreshLayout refresh;

    @NonNull
    public final DepartmentView department;

    public ListRefreshBinding(@NonNull LinearLayout root, @NonNull RecyclerView recycler,
            @NonNull CustomProgressBar progress, @NonNull FrameContainerBinding emptyState,
            @NonNull FrameContainerBinding loadingLayout,
            @NonNull SwipeRefreshLayout refresh, @NonNull DepartmentView department) {
        this.root = root;
        this.recycler = recycler;
        this.progress = progress;
        this.emptyState = emptyState;
        this.loadingLayout = loadingLayout;
        this.refresh = refresh;
        this.department = department;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    /**
     * Inflating with a null parent and attach set to false returns the layout's own root,
     * unattached. Its layout params are not resolved against any parent, so the caller must add it
     * to the view tree.
     */
    @NonNull
    public static ListRefreshBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.list_refresh, null, false);
        int id;
        // Lookups run in this order: refresh, container, recycler, progress, empty state, loading
        // view, swipe refresh, toolbar, department. id always names the current lookup, so the
        // message points at the first absent view even when later ones are absent too.
        missingId: {
            id = R.id.refresh;
            // This view is found as an AppBarLayout. The refresh field is filled from the
            // swipe_refresh lookup further down, not from this one.
            AppBarLayout refresh = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.refresh);
            if (refresh == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.container);
            if (container == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.progress;
            CustomProgressBar progress = (CustomProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress);
            if (progress == null) {
                break missingId;
            }

            id = R.id.empty_state;
            // Looked up as a plain View and cast to FrameLayout only when wrapped. A view of a
            // different type fails with ClassCastException, not the missing-id message.
            View emptyState = ViewBindings.findChildViewById(rootView, R.id.empty_state);
            if (emptyState == null) {
                break missingId;
            }
            // Built before the remaining lookups. If a later view is missing, this wrapper is
            // dropped when the exception is thrown.
            FrameContainerBinding binding_emptyState = new FrameContainerBinding((FrameLayout) emptyState, 4);

            id = R.id.loading_view_list_refresh_binding;
            View container1 = ViewBindings.findChildViewById(rootView, R.id.loading_view_list_refresh_binding);
            if (container1 == null) {
                break missingId;
            }
            // The loading overlay: it must exist and be a FrameLayout, or binding fails.
            FrameLayout contentFrame = (FrameLayout) container1;

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.swipe_refresh);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.toolbar;
            AdvancedToolbar toolbar = (AdvancedToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.department_view;
            DepartmentView department = (DepartmentView) ViewBindings.findChildViewById(rootView, R.id.department_view);
            if (department == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout only here, after every lookup has passed. A second
            // variant 4 FrameContainerBinding wraps the loading frame.
            return new ListRefreshBinding((LinearLayout) rootView, recycler, progress,
                    binding_emptyState, new FrameContainerBinding(contentFrame, 4), swipeRefresh, department);
        }
        // Only reachable through a break, with id set by the last assignment before that break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
