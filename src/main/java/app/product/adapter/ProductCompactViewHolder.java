/*
 * Compact product row holder with thumbnail, text, PriceProgress, StoererGroupView, BrandView and
 * badge fields. The constructor only passes the view up, so each field stays null until the code
 * that inflates the row assigns it.
 */
package app.product.adapter;

import android.view.View;

import eu.galdarex.bgrouplibrary.views.BrandView;
import eu.galdarex.bgrouplibrary.views.ImageViewAbo;
import eu.galdarex.bgrouplibrary.views.PriceProgress;
import eu.galdarex.bgrouplibrary.views.StoererGroupView;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

import app.addresses.adapter.BaseItemViewHolder;

public final class ProductCompactViewHolder extends BaseItemViewHolder {
    public ThumbnailView thumbnail;
    public TextViewFont textView;

    public PriceProgress priceView;
    public StoererGroupView storerGroup;
    public BrandView brandView;
    public ImageViewAbo badgeImage;

    public ProductCompactViewHolder(View view) {
        super(view);
    }
}
