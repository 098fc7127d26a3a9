/*
 * Full product row holder with primary and secondary thumbnails, name, quantity, badge,
 * PriceProgress, StoererGroupView, environmental group and brand fields. The constructor only
 * passes the view to BaseItemViewHolder, so every field stays null until the code that inflates
 * the row sets it.
 */
package app.product.adapter;

import android.view.View;
import android.widget.TextView;

import app.addresses.adapter.BaseItemViewHolder;

import eu.galdarex.bgrouplibrary.views.BrandView;
import eu.galdarex.bgrouplibrary.views.EnvironmentalGroupView;
import eu.galdarex.bgrouplibrary.views.ImageViewAbo;
import eu.galdarex.bgrouplibrary.views.PriceProgress;
import eu.galdarex.bgrouplibrary.views.StoererGroupView;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

public final class ProductViewHolder extends BaseItemViewHolder {
    public ThumbnailView thumbnail;
    public ThumbnailView secondaryThumbnail;
    public TextView nameText;
    public TextView quantityText;
    public ImageViewAbo badgeImage;
    public PriceProgress priceView;
    public StoererGroupView storerGroup;
    public EnvironmentalGroupView environmentalGroupView;
    public BrandView brandView;

    public ProductViewHolder(View view) {
        super(view);
    }
}
