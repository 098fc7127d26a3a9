package app.addresses.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;

import eu.galdarex.bgrouplibrary.views.CustomProgressBar;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

public final class ProductViewHolder extends BaseViewHolder {
    public ProductItem product;
    public final OrderEntriesAdapter adapter;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView imageView;
    public final ThumbnailView thumbnail;
    public final TextView priceView;
    public final CustomProgressBar progressBar;
    public final View divider;

    /**
     * Every id looked up here must exist in the row layout, because several of these views are
     * used right away.
     */
    public ProductViewHolder(OrderEntriesAdapter orderEntriesAdapter, View parent) {
        super(parent);
        this.adapter = orderEntriesAdapter;
        this.titleView = (TextView) parent.findViewById(2131429369);
        this.subtitleView = (TextView) parent.findViewById(2131429363);
        this.imageView = (ImageView) parent.findViewById(2131428388);
        ImageView hiddenImageView = (ImageView) parent.findViewById(2131428400);
        this.thumbnail = (ThumbnailView) parent.findViewById(2131428409);
        this.priceView = (TextView) parent.findViewById(2131429215);
        this.progressBar = (CustomProgressBar) parent.findViewById(2131428814);
        CustomProgressBar secondaryProgressBar = (CustomProgressBar) parent.findViewById(2131428819);
        this.divider = parent.findViewById(2131428477);
        // The row and the image use the same listener class, told apart by the second argument.
        parent.setOnClickListener(new ActionClickListener2(this, 0));
        this.imageView.setOnClickListener(new ActionClickListener2(this, 1));
        // INVISIBLE keeps the space of this image without showing it.
        hiddenImageView.setVisibility(View.INVISIBLE);
        // The divider is always GONE in these rows.
        this.divider.setVisibility(View.GONE);
    }
}
