/*
 * Holder for a product row in OrderEntriesAdapter. It looks up its child views once and wires
 * taps: the whole row and the image each get a ProductRowClickListener, told apart by the second
 * argument, 0 or 1. The product field starts null.
 */
package app.addresses.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;

import eu.galdarex.bgrouplibrary.R;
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

    public ProductViewHolder(OrderEntriesAdapter orderEntriesAdapter, View parent) {
        super(parent);
        this.adapter = orderEntriesAdapter;
        this.titleView = (TextView) parent.findViewById(R.id.subtitle_cut_corner_image_text_binding);
        this.subtitleView = (TextView) parent.findViewById(R.id.subtitle_view);
        this.imageView = (ImageView) parent.findViewById(R.id.image_view);
        // The hidden image and the secondary progress bar are kept only as locals. The hidden
        // image is set INVISIBLE below, so it still takes layout space.
        ImageView hiddenImageView = (ImageView) parent.findViewById(R.id.hidden_image_view);
        this.thumbnail = (ThumbnailView) parent.findViewById(R.id.icon_cut_corner_image_text_binding);
        this.priceView = (TextView) parent.findViewById(R.id.tv_amount);
        this.progressBar = (CustomProgressBar) parent.findViewById(R.id.progress_bar);
        CustomProgressBar secondaryProgressBar = (CustomProgressBar) parent.findViewById(R.id.secondary_progress_bar);
        this.divider = parent.findViewById(R.id.divider);
        // Row taps and image taps get separate listener instances, so the image's own handler
        // takes its taps.
        parent.setOnClickListener(new ProductRowClickListener(this, 0));
        this.imageView.setOnClickListener(new ProductRowClickListener(this, 1));
        hiddenImageView.setVisibility(View.INVISIBLE);
        // GONE removes the divider from the layout entirely, unlike the INVISIBLE hidden image.
        this.divider.setVisibility(View.GONE);
    }
}
