/*
 * Wraps an already inflated date range filter layout. bind casts the given root to LinearLayout,
 * and the private constructor fetches the title, both date values, the label between them and both
 * pickers with RequiredView.find. There is no inflate method, so the caller must inflate or
 * include the layout first.
 */
package app.binding;

import android.view.View;

import android.widget.LinearLayout;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePicker;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of order_date_filtering: the date range filter: its title, the two date values with the label between them, and a date picker under each.
 */
public final class OrderDateFilteringBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextViewFont title;
    @NonNull
    public final TextViewFont firstDateValue;
    @NonNull
    public final TextViewFont toLabel;
    @NonNull
    public final TextViewFont secondDateValue;
    @NonNull
    public final BgroupDatePicker firstDatePicker;
    @NonNull
    public final BgroupDatePicker secondDatePicker;

    /**
     * Each lookup searches the whole tree below root. The first missing id throws a
     * NullPointerException with its resource name, and no binding is returned.
     */
    private OrderDateFilteringBinding(@NonNull LinearLayout root) {
        this.root = root;
        title = RequiredView.find(root, R.id.title);
        firstDateValue = RequiredView.find(root, R.id.first_date_value);
        toLabel = RequiredView.find(root, R.id.to_label);
        secondDateValue = RequiredView.find(root, R.id.second_date_value);
        firstDatePicker = RequiredView.find(root, R.id.first_date_picker);
        secondDatePicker = RequiredView.find(root, R.id.second_date_picker);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static OrderDateFilteringBinding bind(@NonNull View rootView) {
        return new OrderDateFilteringBinding((LinearLayout) rootView);
    }
}
