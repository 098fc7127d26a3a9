/*
 * Product row holder whose seven view fields start null.
 */
package app.ui3;

import android.view.View;

import app.addresses.adapter.BaseItemViewHolder;
import eu.galdarex.bgrouplibrary.views.BrandView;
import eu.galdarex.bgrouplibrary.views.ImageViewAbo;
import eu.galdarex.bgrouplibrary.views.PriceProgress;
import eu.galdarex.bgrouplibrary.views.StoererGroupView;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

public final class ProductViewHolder extends BaseItemViewHolder {
    public TextViewFont description;
    public BrandView brand;
    public ImageViewAbo image;
    public TextViewFont name;
    public PriceProgress priceProgress;
    public StoererGroupView storerGroup;
    public ThumbnailView thumbnail;

    /**
     * Only the root view goes to the superclass; the subviews are not looked up here and must be
     * assigned before anything reads them.
     */
    public ProductViewHolder(View view) {
        super(view);
    }
}
