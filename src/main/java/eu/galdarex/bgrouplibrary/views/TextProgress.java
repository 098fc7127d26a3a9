/*
 * Lays out a progress image and a TextViewFont side by side, and implements LocalizedProgress by
 * forwarding keys and text to the text view. The show methods switch between two states: progress
 * text with the image visible, or stored text with the image gone. onMeasure keeps the image
 * square at the text's measured height. Most other public methods forward to the text view.
 */
package eu.galdarex.bgrouplibrary.views;

import progress.LocalizedProgress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import eu.galdarex.bgrouplibrary.data.user.User;

import app.common.IdGenerator;
import app.common.ViewUtils;

public class TextProgress extends LinearLayout implements LocalizedProgress {

	public final ImageViewProgress imageView;
	public final TextViewFont textView;

	public TextProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOrientation(LinearLayout.HORIZONTAL);

		imageView = new ImageViewProgress(context, attrs);
		imageView.setId(IdGenerator.nextId());

		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Leaves a 4dp gap between the image and the text.
		lp.rightMargin = (int) ViewUtils.dpToPx(context, 4);
		addView(imageView, lp);

		// Receives the same attributes as the container, so the font and progress key attributes
		// set on this view apply to the text.
		textView = new TextViewFont(context, attrs);
		textView.setId(IdGenerator.nextId());
		addView(textView);
	}

	@Override
	public final void setKeyAndText(String key, String text) {
		textView.setKey(key);
		textView.setMyText(text);
	}

	@Override
	public final void showProgress() {
		// Only resets the text view's progress text. The visibility of both children is left
		// unchanged.
		textView.resetProgressText();
	}

	public final void showWithImage() {
		// Shows the text view's progress text in place of its regular text.
		textView.setMyText(textView.progressText);
		textView.setVisibility(VISIBLE);
		imageView.setVisibility(VISIBLE);
	}

	public final void showWithoutImage() {
		textView.showStoredText();
		textView.setVisibility(VISIBLE);
		imageView.setVisibility(GONE);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The progress image is kept square with the height of the text.
		if (imageView.getLayoutParams() != null) {
			// The text is measured first with the parent's specs so its height is known. The
			// image's width and height are then both set to that height before super measures the
			// row, so the image always matches the current text height.
			textView.measure(widthMeasureSpec, heightMeasureSpec);
			imageView.getLayoutParams().height = textView.getMeasuredHeight();
			imageView.getLayoutParams().width = textView.getMeasuredHeight();
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setGravity(int gravity) {
		// The parent constructor may call this before the text view exists.
		if (textView == null) return;
		((LayoutParams) textView.getLayoutParams()).gravity = gravity;
		textView.setGravity(gravity);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}

	public void setImageViewProgressLayoutParams(LayoutParams params) {
		// Width is forced to WRAP_CONTENT, but onMeasure overwrites both width and height on the
		// next measure pass.
		params.width = LayoutParams.WRAP_CONTENT;
		imageView.setLayoutParams(params);
	}

	public void setTextViewLayoutParams(LayoutParams params) {
		// Vertical centering is forced regardless of the gravity in the passed params.
		params.gravity = Gravity.CENTER_VERTICAL;
		textView.setLayoutParams(params);
	}

	public void setLines(User user) {
		TextViewFont view = textView;
		// A null or anonymous user gets two lines; any other user gets one.
		int newLines = user == null || user.isAnonymous() ? 2 : 1;
		if (view != null) view.setLines(newLines);
	}

	public void setProgressKey(String text) {
		textView.setProgressKey(text);
	}

	public void setText(final String text) {
		textView.setMyText(text);
		textView.requestLayout();
		// Setting plain text always hides the progress image.
		imageView.setVisibility(GONE);
	}

	public void setTextByKey(String key) {
		textView.setTextByKey(key);
	}

	public void setTextColor(int textColor) {
		textView.setTextColor(textColor);
	}

	public void setTextSize(float textSize) {
		// Uses TextView's one-argument setTextSize, so the value is in scaled pixels.
		textView.setTextSize(textSize);
	}
}
