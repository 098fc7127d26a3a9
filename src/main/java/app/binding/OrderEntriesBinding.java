/*
 * Inflates the order entries card and keeps its label and entry list, both found with
 * RequiredView.find under the CutCornerView root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.CutCornerView;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

/**
 * Binding of order_entries: an order detail card with its title and the list of its entries.
 */
public final class OrderEntriesBinding implements ViewBinding {
    @NonNull
    public final CutCornerView root;
    @NonNull
    public final TextViewLocalizable label;
    @NonNull
    public final RecyclerView value;

    /**
     * label and value come from the ids order_entries_label and order_entries_list, and a missing
     * one throws.
     */
    private OrderEntriesBinding(@NonNull CutCornerView root) {
        this.root = root;
        label = RequiredView.find(root, R.id.order_entries_label);
        value = RequiredView.find(root, R.id.order_entries_list);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static OrderEntriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated view is cast straight to CutCornerView, so the layout's root must be that
        // type. There is no separate bind method, so this is the only way to build the binding.
        return new OrderEntriesBinding((CutCornerView) inflater.inflate(R.layout.order_entries, parent, attachToParent));
    }
}
