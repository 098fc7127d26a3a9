package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.DepartmentView;

/**
 * Binding of activity_delivery_addresses: the department bar and the address list under its pull-to-refresh.
 */
public final class ActivityDeliveryAddressesBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout deliverySwipeRefreshLayout;
    @NonNull
    public final DepartmentView departmentView;

    private ActivityDeliveryAddressesBinding(@NonNull LinearLayout root) {
        this.root = root;
        recyclerView = RequiredView.find(root, R.id.recycler_view);
        deliverySwipeRefreshLayout = RequiredView.find(root, R.id.delivery_swipe_refresh_layout);
        departmentView = RequiredView.find(root, R.id.department_view);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityDeliveryAddressesBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActivityDeliveryAddressesBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_delivery_addresses, null, false));
    }
}
