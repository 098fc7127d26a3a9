/*
 * Stores the seven views passed to its public constructor and looks nothing up; getRoot returns
 * root. root and filterContainer have the same type but are separate parameters, so they hold the
 * same view only if the caller passes it twice.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.CutCornerView;
import eu.galdarex.bgrouplibrary.views.TextViewFont;

/**
 * Binding of the filter panel: its frame, option list and texts.
 */
public final class FilterBinding implements ViewBinding {
    @NonNull
    public final CutCornerView root;
    @NonNull
    public final CutCornerView filterContainer;
    @NonNull
    public final FrameLayout additionalFilterSelection;
    @NonNull
    public final RecyclerView filterList;
    @NonNull
    public final View divider;
    @NonNull
    public final TextViewFont filterWeitere;
    @NonNull
    public final TextViewFont emptyView;

    /**
     * The order is root, container, additional selection frame, list, divider, then the two
     * TextViewFont views, filterWeitere before emptyView. Swapping same-typed arguments would mix
     * them up without a compile error.
     */
    public FilterBinding(@NonNull CutCornerView root, @NonNull CutCornerView filterContainer, @NonNull FrameLayout additionalFilterSelection, @NonNull RecyclerView filterList, @NonNull View divider, @NonNull TextViewFont filterWeitere, @NonNull TextViewFont emptyView) {
        this.root = root;
        this.filterContainer = filterContainer;
        this.additionalFilterSelection = additionalFilterSelection;
        this.filterList = filterList;
        this.divider = divider;
        this.filterWeitere = filterWeitere;
        this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
