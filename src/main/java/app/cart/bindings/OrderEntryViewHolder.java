/*
 * Holds the six views of an order-entry row; CostCenterBulkEditAdapter assigns them after
 * inflation and, for a selected entry, dims all but selectedIcon, which it shows instead.
 */
package app.cart.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import eu.galdarex.bgrouplibrary.views.BasicPriceTextView;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

public final class OrderEntryViewHolder extends ItemViewHolder {
    public TextViewFont codeText;
    public TextView nameText;
    public TextView unitText;
    public BasicPriceTextView priceView;
    public ThumbnailView thumbnail;
    public AppCompatImageView selectedIcon;

    public OrderEntryViewHolder(View row) {
        super(row);
    }
}
