/*
 * Builds the delivery addresses binding in one of two ways: by inflating
 * activity_delivery_addresses without a parent, or by wrapping a view the caller already has. Both
 * paths go through bind, which checks that the department view, the refresh layout and the list
 * exist under the view before it calls the constructor. The public constructor stores the four
 * views it is given and performs no check of its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.DepartmentView;

/**
 * Binding of the delivery addresses screen (activity_delivery_addresses): the department, and the
 * address list under its pull-to-refresh. The root is the screen's fragment container.
 */
public final class ActivityDeliveryAddressesBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final DepartmentView departmentView;

    @NonNull
    public final SwipeRefreshLayout deliverySwipeRefreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Callers who already hold the views can build the binding here directly. Nothing checks that
     * the three views sit under root.
     */
    public ActivityDeliveryAddressesBinding(@NonNull FrameLayout root, @NonNull DepartmentView departmentView,
            @NonNull SwipeRefreshLayout deliverySwipeRefreshLayout, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.departmentView = departmentView;
        this.deliverySwipeRefreshLayout = deliverySwipeRefreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityDeliveryAddressesBinding inflate(@NonNull LayoutInflater inflater) {
        // Routing inflate through bind gives freshly inflated layouts the same presence checks as
        // a view passed in from outside.
        return bind(inflater.inflate(R.layout.activity_delivery_addresses, null, false));
    }

    /** A missing view throws, naming its id. */
    @NonNull
    public static ActivityDeliveryAddressesBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when a lookup returns null and the nested ifs
        // fall through, the exception names that view. For example, if departmentView is found but
        // the refresh layout is not, id is deliverySwipeRefreshLayout when the throw runs.
        int id = R.id.departmentView;
        DepartmentView departmentView = ViewBindings.findChildViewById(view, id);
        if (departmentView != null) {
            id = R.id.deliverySwipeRefreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
            if (refreshLayout != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                if (recyclerView != null) {
                    // The FrameLayout cast is reached only after all three lookups succeed, and it
                    // requires the view passed in to be a FrameLayout.
                    return new ActivityDeliveryAddressesBinding((FrameLayout) view, departmentView, refreshLayout, recyclerView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
