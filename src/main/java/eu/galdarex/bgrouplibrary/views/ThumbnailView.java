/*
 * Shows an image thumbnail at a fixed square size. The size is chosen from the shape theme
 * attribute, with 4dp padding on every side and an optional background drawable. loadUrl hands a
 * URL and the inner pixel size to ImageLoader. A null URL or image shows the placeholder drawable
 * instead. onMeasure ignores the parent's constraints and always uses that size.
 */
package eu.galdarex.bgrouplibrary.views;

import ui.attrs.ThemeAttributeIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.RequestManager;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.product.Image;

import app.image2.ImageLoader;
import app.image2.ImageParams;

import app.common.ViewUtils;

import app.core3.ButtonTypeMapper;

public class ThumbnailView extends ImageViewProgress {

	public final int size;
	public final int shape;
	public final boolean hasBackground;
	public final int padding;

	public ThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);

		final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.thumbnailAttrs, 0, 0);
		hasBackground = ta.getBoolean(0, false);
		shape = ButtonTypeMapper.values(6)[ta.getInt(1, 0)];
		final int sizeConstant = ButtonTypeMapper.ordinal(shape);

		// Ordinals 1 to 5 each pick their own dimension resource. Any other ordinal, including 0,
		// uses the default thumbnail size.
		switch (sizeConstant) {
			case 1:
				size = getResources().getDimensionPixelSize(R.dimen.thumbnail_size_shape_2);
				break;
			case 2:
				size = getResources().getDimensionPixelSize(R.dimen.thumbnail_size_shape_3);
				break;
			case 3:
				size = getResources().getDimensionPixelSize(R.dimen.thumbnail_size_shape_4);
				break;
			case 4:
				size = getResources().getDimensionPixelSize(R.dimen.thumbnail_size_shape_5);
				break;
			case 5:
				size = getResources().getDimensionPixelSize(R.dimen.thumbnail_size_shape_6);
				break;
			default:
				size = getResources().getDimensionPixelSize(R.dimen.thumbnail_size_default);
				break;
		}
		ta.recycle();

		// The reload control is enabled only when shape equals 5.
		super.setIsShowReload(shape == 5);
		// Resource 0 clears the background when the attribute is false.
		setBackgroundResource(hasBackground ? R.drawable.thumbnail_background : 0);

		padding = (int) ViewUtils.dpToPx(context, 4);
		setPadding(padding, padding, padding, padding);

		// In the layout editor no image is loaded, so the placeholder is shown for preview.
		if (isInEditMode()) {
			showDrawable(getPlaceholderDrawable(context));
		}
	}

	/**
	 * Hides the reload control and progress bar so that only the given drawable is visible.
	 */
	public final void showDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
		imageView.setVisibility(View.VISIBLE);
		reloadView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	public final void loadImage(RequestManager requestManager, Image image) {
		loadUrl(requestManager, image != null ? image.getUrl() : null);
	}

	public final void loadUrl(RequestManager requestManager, String url) {
		if (url == null) {
			showDrawable(getPlaceholderDrawable(getContext()));
			return;
		}

		final ImageParams params = new ImageParams();
		params.index = -1;
		params.source = url;
		// This overwrites the -1 set above, so the loader receives the inner size: size minus the
		// padding on both sides. For example, a size of 120 px with 12 px padding gives 96.
		params.index = size - padding * 2;
		ImageLoader.getInstance().enqueueManager(requestManager, params, this);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions are always exactly size, whatever the parent allows.
		super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
	}
}
