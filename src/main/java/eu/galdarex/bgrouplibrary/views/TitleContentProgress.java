/*
 * Arranges a TextProgress title, a hidden retry button, a hidden empty-text view and one content
 * view in a vertical stack. addView is overridden so that children added with layout params become
 * the content view, while the constructor's own children go through super.addView. The show
 * methods switch the visibility of the title, content, retry button and empty text between
 * loading, content, title-only and error states. clickListener holds the callback passed to
 * showError.
 */
package eu.galdarex.bgrouplibrary.views;

import app.listeners.ClickRouter;

import ui.attrs.ThemeAttributeIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import app.common.IdGenerator;

public class TitleContentProgress extends LinearLayout {

	public TextProgress title;
	public View content;

	public View.OnClickListener clickListener;
	public final AppCompatButton retryButton;
	public final TextViewFont emptyText;

	public TitleContentProgress(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		setOrientation(LinearLayout.VERTICAL);

		final TypedArray ta = context.obtainStyledAttributes(attrs, ThemeAttributeIds.titleContentAttrs);
		// The default of -1, like any non-positive value, leaves the side margins at zero.
		final int sideMargin = ta.getDimensionPixelSize(0, -1);
		ta.recycle();

		final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (sideMargin > 0) {
			params.leftMargin = sideMargin;
			params.rightMargin = sideMargin;
		}

		// super.addView is called directly so the title is not taken for the content view by the
		// override below.
		super.addView(createTitle(context, attrs), params);

		retryButton = (AppCompatButton) LayoutInflater.from(context).inflate(R.layout.view_retry_button, this, false);
		retryButton.setVisibility(GONE);
		retryButton.setText(LocalizationManager.localize("common_retry").toString());
		retryButton.setOnClickListener(new ClickRouter(this, 4));
		super.addView(retryButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		emptyText = new TextViewFont(getContext(), null);
		emptyText.setId(IdGenerator.nextId());
		emptyText.setVisibility(GONE);
		emptyText.setTextAppearance(getContext(), R.style.BodyText);
		// Shares the title's params object, so the empty text gets the same side margins.
		super.addView(emptyText, params);
	}

	public View createTitle(final Context context, final AttributeSet attrs) {
		// Also stores the view in the title field, which the show methods read.
		title = new TextProgress(context, attrs, R.style.TitleProgressText);
		title.setId(IdGenerator.nextId());
		return title;
	}

	@Override
	public final void addView(View child, ViewGroup.LayoutParams params) {
		// The params must be LinearLayout params, because of the cast.
		setContentView(child, (LayoutParams) params);
	}

	public final void showLoading() {
		title.setVisibility(VISIBLE);
		title.imageView.showProgress();
		title.textView.resetProgressText();
		title.requestLayout();
		if (content != null) content.setVisibility(VISIBLE);
		retryButton.setVisibility(GONE);
		emptyText.setVisibility(GONE);
		// The loading state is left-aligned, unlike showTitleCentered.
		setGravity(Gravity.LEFT);
	}

	public final void showContent() {
		setVisibility(VISIBLE);
		title.showWithoutImage();
		emptyText.setVisibility(GONE);
		// Unlike showLoading, this needs a content view to have been set, because content is not
		// null-checked here.
		content.setVisibility(VISIBLE);
	}

	/**
	 * Hides the content and shows the retry button; a click on it shows loading and then runs the listener.
	 */
	public final void showError(View.OnClickListener listener) {
		clickListener = listener;
		title.setVisibility(GONE);
		if (content != null) content.setVisibility(GONE);
		emptyText.setVisibility(GONE);
		retryButton.setVisibility(VISIBLE);
	}

	public final void showTitleCentered() {
		title.setVisibility(VISIBLE);
		title.showWithImage();
		// Also needs content to be set; only the title with its image stays visible, centered.
		content.setVisibility(GONE);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public final void showTitleOnly() {
		setVisibility(VISIBLE);
		title.showWithoutImage();
		emptyText.setVisibility(GONE);
		content.setVisibility(GONE);
	}

	public final void setContentView(View child, LayoutParams params) {
		// A second call adds another child and points content at it; the earlier child stays in
		// the layout.
		content = child;

		if (params != null) {
			super.addView(child, params);
		} else {
			super.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// New content starts hidden until a show method makes it visible.
		content.setVisibility(View.GONE);
	}

	public void setAndShowContent(final View child) {
		setContentView(child, null);
		showContent();
	}

	/** Hides the content below the title; the title stays. */
	public void collapse() {
		if (content != null) content.setVisibility(GONE);
	}

	public void expand() {
		if (content != null) content.setVisibility(VISIBLE);
	}

	/** The product details' look: the title inset by the given start and end margins. */
	public void setDetailsViewStyle(int startMargin, int endMargin) {
		// Assumes the title's params are margin params, which holds for the LinearLayout params it
		// was added with.
		MarginLayoutParams params = (MarginLayoutParams) title.getLayoutParams();
		params.setMarginStart(startMargin);
		params.setMarginEnd(endMargin);
		title.setLayoutParams(params);
	}

	public TextProgress getTitle() {
		return title;
	}

	public void setProgressKey(String textProgress) {
		title.setProgressKey(textProgress);
	}

	public void setText(final String text) {
		title.setText(text);
	}

	public void setEmptyText(String key) {
		emptyText.setTextByKey(key);
	}

	public int getTitleMarginBottom() {
		return ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).bottomMargin;
	}

	public int getTitleMarginTop() {
		return ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).topMargin;
	}

	public int getTitleMarginSide() {
		// Reports the left margin only.
		return ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).leftMargin;
	}

	public int getTitleMarginRight() {
		return ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).rightMargin;
	}

	public void setTextStyle(final int style) {
		// Changes only the title's text appearance, not that of the empty text.
		title.textView.setTextAppearance(getContext(), style);
	}
}
