/*
 * Keeps direct references to the children of one inflated layout. inflate inflates the layout,
 * casts its root to FrameLayout and passes it to the private constructor. The constructor looks up
 * each child by id once through RequiredView.find, so callers read the fields instead of searching
 * the view tree again.
 */
package app.core3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of order_detail_info: the order detail's head card, its title, subtitle and order type
 * over the list of the order's details.
 */
public final class ComponentResolver implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subTitle;
    @NonNull
    public final TextView orderType;
    @NonNull
    public final View divider;
    @NonNull
    public final RecyclerView entryList;

    /**
     * Private, so inflate is the only way to get an instance. All six fields are final and are set
     * only here.
     */
    private ComponentResolver(@NonNull FrameLayout root) {
        this.root = root;
        title = RequiredView.find(root, R.id.order_info_title);
        subTitle = RequiredView.find(root, R.id.order_info_subtitle);
        orderType = RequiredView.find(root, R.id.order_info_type);
        divider = RequiredView.find(root, R.id.order_info_divider);
        entryList = RequiredView.find(root, R.id.order_info_list);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ComponentResolver inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The cast needs the returned view to be a FrameLayout. When attachToParent is true,
        // LayoutInflater returns the parent rather than the layout's root, so the parent must then
        // be a FrameLayout as well.
        return new ComponentResolver((FrameLayout) inflater.inflate(R.layout.order_detail_info, parent, attachToParent));
    }
}
