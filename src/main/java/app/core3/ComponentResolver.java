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
 * Binding of order_detail_info: the head card of an order in approval, with its title, subtitle,
 * order type, a divider and the list of its detail rows.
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

    private ComponentResolver(@NonNull FrameLayout root) {
        this.root = root;
        title = RequiredView.find(root, R.id.order_detail_info_title);
        subTitle = RequiredView.find(root, R.id.order_detail_info_subtitle);
        orderType = RequiredView.find(root, R.id.order_detail_info_order_type);
        divider = RequiredView.find(root, R.id.order_detail_info_divider);
        entryList = RequiredView.find(root, R.id.order_detail_info_entries);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ComponentResolver inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new ComponentResolver((FrameLayout) inflater.inflate(R.layout.order_detail_info, parent, attachToParent));
    }
}
