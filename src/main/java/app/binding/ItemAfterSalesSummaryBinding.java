/*
 * Wraps an after-sales summary row and resolves its picture, material id, name and amount views
 * once, in the constructor, using plain findViewById.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

/**
 * Binding of item_after_sales_summary: a claimed article's picture, material id, name and amount.
 */
public final class ItemAfterSalesSummaryBinding implements ViewBinding {
    @NonNull public final View root;
    @NonNull public final ThumbnailView thumbnail;
    @NonNull public final TextView materialIdText;
    @NonNull public final TextView nameText;
    @NonNull public final TextView amountText;

    private ItemAfterSalesSummaryBinding(View root) {
        this.root = root;
        // findViewById returns null when the row lacks the id, and nothing here checks the result.
        // The row's layout must contain all four ids.
        this.thumbnail = root.findViewById(R.id.after_sales_summary_thumbnail);
        this.materialIdText = root.findViewById(R.id.after_sales_summary_material_id);
        this.nameText = root.findViewById(R.id.after_sales_summary_name);
        this.amountText = root.findViewById(R.id.after_sales_summary_amount);
    }

    @NonNull
    public static ItemAfterSalesSummaryBinding bind(@NonNull View view) {
        // The view is used as the root without a cast, so any view type works.
        return new ItemAfterSalesSummaryBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
