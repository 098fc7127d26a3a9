package eu.galdarex.bgrouplibrary.views;

import app.listeners.BoundedImageView;
import app.listeners.ImageProgressClickListener;
import app.listeners.ImageLoaderListener;
import app.listeners.MediaHelper;

import ui.attrs.ThemeAttributeIds;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.newfeatures.NewFeaturesActivity;

import app.image2.ImageParams;
import app.image2.RequestTarget;

import app.common.IdGenerator;
import app.common.MainApplication;

/**
 * Image view with a progress bar and a reload view. Can limit its height relative to the screen height.
 */

public class ImageViewProgress extends FrameLayout implements RequestTarget {

    /**
     * The order must match the scaleType attribute values 0 to 7 listed in the constructor doc,
     * because the attribute value is used directly as the index.
     */
    public static final ImageView.ScaleType[] scaleTypes = {
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE
    };

    public final DisplayMetrics displayMetrics;
    public final ImageView imageView;
    public final CustomProgressBar progressBar;
    public final ViewGroup reloadView;
    public final float heightRatio;
    public final ImageProgressClickListener downloadAgainListener;
    public boolean showReload;
    public ImageParams pendingRequest;
    public View.OnClickListener downloadAgainClickListener;
    public Drawable placeholderDrawable = null;

    public ImageParams request;

    public ImageLoaderListener imageLoaderListener = null;

    public static int getPlaceholderImageResource() {
        return R.drawable.scale;
    }

    /**
     * Sets all params from the attributes.
     * <p>
     * The scale type must be one of the following constant values.
     * <table>
     * <colgroup align="left" /> <colgroup align="left" />
     * <tr>
     * <th>Constant</th>
     * <th>Value</th>
     * </tr>
     * <tr>
     * <td><code>matrix</code></td>
     * <td>0</td>
     * </tr>
     * <tr>
     * <td><code>fitXY</code></td>
     * <td>1</td>
     * </tr>
     * <tr>
     * <td><code>fitStart</code></td>
     * <td>2</td>
     * </tr>
     * <tr>
     * <td><code>fitCenter</code></td>
     * <td>3</td>
     * </tr>
     * <tr>
     * <td><code>fitEnd</code></td>
     * <td>4</td>
     * </tr>
     * <tr>
     * <td><code>center</code></td>
     * <td>5</td>
     * </tr>
     * <tr>
     * <td><code>centerCrop</code></td>
     * <td>6</td>
     * </tr>
     * <tr>
     * <td><code>centerInside</code></td>
     * <td>7</td>
     * </tr>
     * </table>
     */
    public ImageViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        /**
         * Click listener of the reloadView.
         */
        final ImageProgressClickListener showProgressListener = new ImageProgressClickListener(this, 0);
        this.downloadAgainListener = new ImageProgressClickListener(this, 1);

        // onMeasure reads heightPixels from these metrics to cap the height.
        this.displayMetrics = MainApplication.displayMetrics;
        this.setBackgroundColor(Color.TRANSPARENT);

        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.imageViewProgress, 0, 0);

        // -3.0 marks "no height limit". onMeasure compares against exactly this value, so both
        // places must change together.
        this.heightRatio = ta.getFloat(1, -3.0F);
        boolean isImageVisible = ta.getBoolean(3, false);
        this.showReload = ta.getBoolean(4, false);

        // -1 means the attribute is absent and the image view keeps its default scale type. Any
        // value that is set must lie in 0 to 7 to index scaleTypes.
        int scaleTypeVal = ta.getInt(2, -1);
        // All attribute reads happen before this line; ta must not be used after recycle.
        ta.recycle();

        this.imageView = this.createImageView(context, attrs);

        // Generated ids keep the children of several instances in one hierarchy from sharing ids.
        this.imageView.setId(IdGenerator.nextId());
        this.imageView.setAdjustViewBounds(true);
        if (scaleTypeVal >= 0) {
            this.imageView.setScaleType(ImageViewProgress.scaleTypes[scaleTypeVal]);
        }
        // The placeholder is set even while the image is invisible, so something is drawn as soon
        // as it becomes visible.
        this.imageView.setImageDrawable(this.getPlaceholderDrawable(context));
        this.imageView.setVisibility(isImageVisible ? VISIBLE : INVISIBLE);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER;

        // Children are added as image, reload view, progress bar. FrameLayout draws later children
        // on top, so the progress bar lies above the other two.
        addView(this.imageView, imageParams);

        this.reloadView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.reload_view, this, false /* Don't attach to this view, we add it manually */);
        this.reloadView.setId(IdGenerator.nextId());
        this.reloadView.setVisibility(GONE);
        this.reloadView.setOnClickListener(showProgressListener);
        addView(this.reloadView);

        this.progressBar = (CustomProgressBar) LayoutInflater.from(context).inflate(R.layout.progressbar, this, false /* Don't attach to this view, we add it manually */);
        this.progressBar.setId(IdGenerator.nextId());
        this.progressBar.setBackgroundColor(Color.TRANSPARENT);
        addView(this.progressBar, progressParams);
    }

    /**
     * Only read in setCurrentRequest, so the change affects the next request, not the current
     * display.
     */
    public void setIsShowReload(boolean isShowReload) {
        this.showReload = isShowReload;
    }

    public ImageView createImageView(Context context, AttributeSet attrs) {
        return new BoundedImageView(context, attrs);
    }

    /**
     * Stores the listener for downloading again and shows the reload view.
     */
    public void setDownloadAgainClickListener(View.OnClickListener onClickListener) {
        this.downloadAgainClickListener = onClickListener;
        // Afterwards only the reload view is visible.
        this.reloadView.setVisibility(VISIBLE);
        this.imageView.setVisibility(GONE);
        this.progressBar.setVisibility(GONE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
        this.imageView.setVisibility(VISIBLE);
        this.progressBar.setVisibility(GONE);
        this.reloadView.setVisibility(GONE);
    }

    public void setImageDrawable(Drawable drawable) {

        this.imageView.setImageDrawable(drawable);
        this.imageView.setVisibility(VISIBLE);
        this.progressBar.setVisibility(GONE);
        this.reloadView.setVisibility(GONE);
    }

    /**
     * Sets the listener that is notified when an image request has finished.
     */
    public void setImageLoaderListener(ImageLoaderListener listener) {
        this.imageLoaderListener = listener;
    }

    public void setImageResource(int resId) {
        this.imageView.setImageResource(resId);
        this.imageView.setVisibility(VISIBLE);
        this.progressBar.setVisibility(GONE);
        this.reloadView.setVisibility(GONE);
    }

    /**
     * Changes the opacity of the image of {@link #imageView} based on the param enabled.
     *
     * @param enabled Whether the view is enabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // 128 is about half of the full alpha of 255, so a disabled image shows at roughly 50%
        // opacity.
        int alpha = enabled ? 255 : 128;
        imageView.setImageAlpha(alpha);
    }

    public final Drawable getPlaceholderDrawable(Context context) {

        // Loaded once and then reused. The context of the first call decides which drawable is
        // cached.
        if (this.placeholderDrawable == null) {
            this.placeholderDrawable = ContextCompat.getDrawable(context, getPlaceholderImageResource());
        }

        return this.placeholderDrawable;
    }

    /**
     * Sets the given params as the {@link #request}, shows {@link #imageView} and hides
     * {@link #progressBar} and {@link #reloadView}.<br />
     * <p>
     * If an {@link #imageLoaderListener} was set in {@link #setImageLoaderListener(ImageLoaderListener)}, its activity is notified.
     */
    public final void showRequest(ImageParams imageParams) {
        this.request = imageParams;
        this.imageView.setVisibility(VISIBLE);
        this.progressBar.setVisibility(GONE);
        this.reloadView.setVisibility(GONE);

        final ImageLoaderListener localMangaImageLoaderListener = this.imageLoaderListener;
        // A listener that is set must be a MediaHelper whose activity is a NewFeaturesActivity.
        // Any other ImageLoaderListener fails here with ClassCastException.
        if (localMangaImageLoaderListener != null) {
            MediaHelper helper = (MediaHelper) localMangaImageLoaderListener;
            ((NewFeaturesActivity) helper.getData()).onImageLoaded(helper.getPosition());
        }
    }

    /**
     * Sets the visibility of this view and of {@link #progressBar} as Visible, of {@link #imageView} as Invisible,
     * of {@link #reloadView} as Gone and resets the {@link #request}.
     */
    public final void showProgress() {
        setVisibility(VISIBLE);
        this.progressBar.setVisibility(VISIBLE);
        this.imageView.setVisibility(INVISIBLE);
        this.reloadView.setVisibility(GONE);
        // While progress shows, getCurrentRequest returns null.
        this.request = null;
    }

    @Override
    public ImageParams getCurrentRequest() {
        return this.request;
    }

    @Override
    public void setCurrentRequest(ImageParams imageParams) {

        // With showReload the request is parked in pendingRequest, not in request, and only the
        // reload view stays visible.
        if (this.showReload) {
            this.pendingRequest = imageParams;
            setDownloadAgainClickListener(this.downloadAgainListener);
            this.imageView.setVisibility(GONE);
            this.progressBar.setVisibility(GONE);
            this.reloadView.setVisibility(VISIBLE);
        }
        else {
            this.request = imageParams;
            this.imageView.setVisibility(VISIBLE);
            this.progressBar.setVisibility(GONE);
            this.reloadView.setVisibility(GONE);
        }

        final ImageLoaderListener localMangaImageLoaderListener = this.imageLoaderListener;
        if (localMangaImageLoaderListener != null) {
            MediaHelper helper = (MediaHelper) localMangaImageLoaderListener;
            ((NewFeaturesActivity) helper.getData()).onImageLoaded(helper.getPosition());
        }
    }

    @Override
    public ImageView getTarget() {
        return this.imageView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An EXACTLY height is always honored, and no cap applies while heightRatio is the -3.0
        // marker.
        if (heightMode != MeasureSpec.EXACTLY && this.heightRatio != -3.0F) {

            // Example: heightPixels 2000 and ratio 0.5 give 1000. UNSPECIFIED becomes AT_MOST
            // 1000, AT_MOST 1200 becomes AT_MOST 1000, and AT_MOST 800 stays unchanged.
            float maxHeight = this.displayMetrics.heightPixels * this.heightRatio;
            if (heightMode == View.MeasureSpec.UNSPECIFIED) {
                // if height is not fixed, we want to make it the max height of the image set
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) maxHeight, MeasureSpec.AT_MOST);
            }
            else {
                // if height is fixed we want to limit it to the max it is allowed to be
                if (maxHeight < MeasureSpec.getSize(heightMeasureSpec)) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) maxHeight, MeasureSpec.AT_MOST);
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final ViewGroup reload = this.reloadView;
        // The reload view is measured again with the final specs to decide whether it needs its
        // compact form.
        reload.measure(widthMeasureSpec, heightMeasureSpec);

        // Below 150 px in either dimension, only ImageView children stay visible, with their
        // padding removed. Only direct children are touched, and nothing here undoes this on a
        // later, larger measure.
        if (reload.getMeasuredHeight() < 150 || reload.getMeasuredWidth() < 150) {
            for (int i = 0; i < reload.getChildCount(); i++) {
                if (!(reload.getChildAt(i) instanceof ImageView)) {
                    reload.getChildAt(i).setVisibility(GONE);
                }
                else {
                    reload.getChildAt(i).setPadding(0, 0, 0, 0);
                }
            }
        }
    }
}
