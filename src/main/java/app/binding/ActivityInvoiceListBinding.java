/*
 * Inflates activity_invoice_list without a parent and resolves, in the constructor, the invoice
 * list, the filter bar, the pull-to-refresh, the empty text and the progress overlay under its
 * DrawerLayout root. The root is exposed twice, as root and as drawerLayout, so getRoot and the
 * drawer code work on one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.order.FilterView;

/**
 * Binding of activity_invoice_list: the invoice list, its filter bar and the drawer of the filters.
 */
public final class ActivityInvoiceListBinding implements ViewBinding {
    @NonNull
    public final DrawerLayout root;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FilterView filterView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    /** The progress overlay shown while an invoice document downloads. */
    @NonNull
    public final FrameContainerBinding content;
    @NonNull
    public final TextViewLocalizable emptyText;

    private ActivityInvoiceListBinding(@NonNull DrawerLayout root) {
        this.root = root;
        // drawerLayout is the root itself, not a child looked up by id. Setting it from root
        // avoids a second lookup.
        drawerLayout = root;
        recyclerView = RequiredView.find(root, R.id.recycler_view);
        filterView = RequiredView.find(root, R.id.filter_view);
        swipeRefreshLayout = RequiredView.find(root, R.id.swipe_refresh);
        // The overlay FrameLayout is looked up under the root and handed to a new
        // FrameContainerBinding. content therefore wraps a view from this same hierarchy.
        content = new FrameContainerBinding(RequiredView.<FrameLayout>find(root, R.id.invoice_list_progress), 0);
        emptyText = RequiredView.find(root, R.id.invoice_list_empty_text);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityInvoiceListBinding inflate(@NonNull LayoutInflater inflater) {
        // The cast requires a DrawerLayout as the layout's root element. That same object then
        // fills both the root field and the drawerLayout field.
        return new ActivityInvoiceListBinding(
                (DrawerLayout) inflater.inflate(R.layout.activity_invoice_list, null, false));
    }
}
