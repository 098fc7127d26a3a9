/*
 * An ImageViewProgress that shows a product's brand logo, scaled to fit at the start edge, and
 * loads it through ImageLoader with a Glide RequestManager.
 */
package eu.galdarex.bgrouplibrary.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.product.Product;

import app.image2.ImageLoader;
import app.image2.ImageParams;

public class BrandView extends ImageViewProgress {
    public BrandView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_START);
    }

    @Override
    public final void setCurrentRequest(ImageParams currentRequest) {
        super.setCurrentRequest(currentRequest);
        // Every request set through this override leaves the whole view INVISIBLE.
        setVisibility(View.INVISIBLE);
    }

    public final void loadBrandLogo(RequestManager glide, Product product) {
        boolean empty = TextUtils.isEmpty(product.getBrandLogo());
        // An empty or null logo only hides the view and loads nothing; INVISIBLE keeps its space
        // in the layout.
        setVisibility(!empty ? View.VISIBLE : View.INVISIBLE);
        if (!empty) {
            ImageParams requestParams = new ImageParams();
            requestParams.index = -1;
            requestParams.source = product.getBrandLogo();
            // index ends up holding the logo height in pixels, taken from the brand_logo_height
            // dimension.
            requestParams.index = getResources().getDimensionPixelSize(R.dimen.brand_logo_height);
            ImageLoader.getInstance().enqueueManager(glide, requestParams, this);
        }
    }
}
