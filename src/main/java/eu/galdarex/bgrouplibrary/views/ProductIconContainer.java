/*
 * Shows a row of product icons loaded from MediaData through ImageLoader with a Glide
 * RequestManager. setImages clears the row and adds one child per item through createItemView, a
 * hook that subclasses replace. Every icon shares one layout params object and one click router.
 * onMeasure caps the height to a configured dp size, and setLayoutParams enlarges fixed heights.
 */
package eu.galdarex.bgrouplibrary.views;

import app.listeners.ClickRouter;
import app.listeners.IntCallback;

import ui.attrs.ThemeAttributeIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.RequestManager;

import eu.galdarex.bgrouplibrary.data.product.Image;
import eu.galdarex.bgrouplibrary.data.product.MediaData;
import eu.galdarex.bgrouplibrary.data.product.MultiIconImage;

import app.image2.ImageLoader;
import app.image2.ImageParams;

import app.common.ViewUtils;

import util.ListUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ProductIconContainer extends LinearLayout {

    /**
     * This one instance is passed to addView for every child, so all icons share the margins set
     * from the spacing attribute.
     */
    public final LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    /**
     * One click router is attached to every icon view that loadIcon prepares.
     */
    public final ClickRouter clickListener = new ClickRouter(this, 3);

    public IntCallback imageClickListener;

    public final int maxIconSize;

    public ProductIconContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttributeIds.productIconContainerAttrs);
        int spacing = a.getDimensionPixelSize(0, 0);
        itemLayoutParams.setMargins(spacing, spacing, spacing, spacing);
        a.recycle();
        a = context.getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.productIconContainerSizeAttrs, 0, 0);
        // Falls back to -3 when the attribute is not set.
        maxIconSize = a.getInt(0, -3);
        a.recycle();
    }

    public void setImageClickListener(IntCallback listener) {
        this.imageClickListener = listener;
    }

    /**
     * The base class returns the view it is given; subclasses can return the item's container
     * instead.
     */
    public View resolveItemView(final View itemView) {
        return itemView;
    }

    /**
     * Creates a bare icon view and starts its image load; subclasses override this to wrap the
     * icon in a layout.
     */
    public View createItemView(final RequestManager requestManager, final MediaData iconData) {
        ImageViewProgress iconView = new ImageViewProgress(getContext(), null);
        loadIcon(requestManager, iconView, iconData);
        return iconView;
    }

    public final void loadIcon(final RequestManager requestManager, final ImageViewProgress iconView, final MediaData iconData) {
        // A multi-icon item queues one FIT_CENTER request per URL as a single list for the view.
        // Any other item queues one FIT_XY request for its single URL.
        if (iconData instanceof MultiIconImage) {
            LinkedList<ImageParams> paramsList = new LinkedList<>();
            for (String url : ((MultiIconImage) iconData).getIconURLs()) {
                ImageParams params = new ImageParams();
                params.index = -1;
                params.source = url;
                params.scaleType = ImageView.ScaleType.FIT_CENTER;
                paramsList.add(params);
            }
            ImageLoader.getInstance().enqueueList(requestManager, paramsList, iconView);
        } else {
            ImageParams params = new ImageParams();
            params.index = -1;
            params.source = iconData.getUrl();
            params.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().enqueueManager(requestManager, params, iconView);
        }
        iconView.setOnClickListener(clickListener);
        // After either branch, the target image view's scale type is set to FIT_XY.
        iconView.getTarget().setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public final boolean setImages(RequestManager requestManager, MediaData... images) {
        // Old icons are removed first, so an empty call leaves the row empty and returns false.
        removeAllViews();
        List<MediaData> iconData = Arrays.asList(images);
        if (ListUtils.isEmpty(iconData)) {
            return false;
        }
        for (MediaData iconDatum : images) {
            View itemView = createItemView(requestManager, iconDatum);
            addView(itemView, itemLayoutParams);
        }
        return true;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;
        int jumpCount = maxIconSize;
        // -3 means no size limit was configured
        if (jumpCount != -3) {
            // A configured size is treated in dp and becomes an AT_MOST height. For example, 48 at
            // density 2 allows at most 96px.
            heightSpec = MeasureSpec.makeMeasureSpec((int) ViewUtils.dpToPx(getContext(), jumpCount), MeasureSpec.AT_MOST);
        } else {
            heightSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Each call scales a fixed height by 1.5 (40 becomes 60); wrap_content and match_parent
        // stay as they are. Passing the current params back in scales them again.
        if (params.height > 0) {
            params.height = (int) (1.5 * params.height);
        }
        super.setLayoutParams(params);
    }
}
