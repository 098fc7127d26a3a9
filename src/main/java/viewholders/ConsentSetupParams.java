package viewholders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

/**
 * Binding of the TSS customer list screen: the customer list under its pull-to-refresh and the
 * text shown instead of it while there are no lists.
 */
public final class ConsentSetupParams implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TextViewLocalizable emptyView;
    public final int variant;

    public ConsentSetupParams(@NonNull LinearLayout root, @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextViewLocalizable emptyView, int variant) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.emptyView = emptyView;
        this.variant = variant;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
