/*
 * Shows vouchers as a vertical list of inflated rows and keeps their views in a pool for reuse.
 * setVouchers moves all current rows into the pool and clears the list, then adds one row per
 * voucher. addVoucherView takes a pooled view when there is one, otherwise inflates a new one. It
 * then sets that row's holder, text, colors and button visibility from the voucher and from the
 * list's company and avoidCombination fields, which the holder reads through its listView
 * reference.
 */
package eu.galdarex.bgrouplibrary.views;

import app.dispatch.ViewStringHelpers;

import app.listeners.VoucherCallback;
import app.listeners.VoucherViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.voucher.Voucher;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VoucherListView extends LinearLayout {

	/**
	 * Detached row views waiting for reuse. They are taken from the head and added at the tail.
	 */
	public final LinkedList<View> recycledViews = new LinkedList<>();
	/**
	 * The vouchers currently shown, in the same order as the child views.
	 */
	public final ArrayList<Voucher> vouchers = new ArrayList<>();

	public SalesCompany company;
	public VoucherCallback listener;

	/**
	 * Has an effect only when company is set and its isAvoidVoucherAndGiftCombination returns
	 * true.
	 */
	public boolean avoidCombination;

	public VoucherListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(VERTICAL);

		// In the layout editor two sample vouchers are added for preview.
		if (isInEditMode()) {
			recycleViews();
			addVoucherView(new Voucher("5 Euro", "Get five euros of"));
			addVoucherView(new Voucher("10 Euro", "Get ten euros of"));
		}
	}

	public final void addVoucherView(final Voucher voucher) {
		final View vouchersView;
		if (recycledViews.isEmpty()) {
			vouchersView = LayoutInflater.from(getContext()).inflate(R.layout.item_voucher, this, false);
			// The holder is stored as the view's tag, so a pooled view brings its holder back with
			// it.
			vouchersView.setTag(new VoucherViewHolder(this, vouchersView));
		} else {
			vouchersView = recycledViews.poll();
		}

		final VoucherViewHolder holder = (VoucherViewHolder) vouchersView.getTag();
		holder.voucher = voucher;

		// A null or empty description is replaced by "" before it is joined with a space and the
		// formatted value.
		final String title = ViewStringHelpers.concatTriple(TextUtils.isEmpty(voucher.getDescription()) ? "" : voucher.getDescription(), " ", voucher.getValueFormatted());
		holder.codeText.setText(title);

		final boolean isSelected = voucher.isActive();
		final Context context = holder.listView.getContext();
		final boolean isAllowedOnCurrentSystem = voucher.isAllowedOnCurrentSystem();
		final boolean avoidCombination = holder.listView.avoidCombination && holder.listView.company != null && holder.listView.company.isAvoidVoucherAndGiftCombination();

		// An active voucher hides the apply button and shows the check button instead.
		holder.applyButton.setVisibility(isSelected ? View.GONE : View.VISIBLE);

		// When combination is avoided, apply is disabled whether or not the voucher is allowed on
		// the current system.
		if (avoidCombination) {
			holder.applyButton.setEnabled(false);
			holder.applyButton.setTextColor(ContextCompat.getColor(context, R.color.voucher_apply_text));
			holder.codeText.setTextColor(ContextCompat.getColor(context, R.color.text_disabled));
		} else {
			holder.applyButton.setEnabled(isAllowedOnCurrentSystem);
			holder.applyButton.setTextColor(ContextCompat.getColor(context, isAllowedOnCurrentSystem ? R.color.tab_icon_selected : R.color.text_disabled));
			holder.codeText.setTextColor(ContextCompat.getColor(context, isAllowedOnCurrentSystem ? R.color.consent_primary : R.color.text_disabled));
		}

		holder.checkButton.setVisibility(isSelected ? View.VISIBLE : View.GONE);
		// The online shop button appears only for vouchers not allowed on the current system.
		holder.onlineShopButton.setVisibility(isAllowedOnCurrentSystem ? View.GONE : View.VISIBLE);

		vouchers.add(voucher);
		addView(vouchersView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		invalidate();
		requestLayout();
	}

	public final void recycleViews() {
		vouchers.clear();

		// Every child is copied into the pool before removeAllViews, so rows can be reused in
		// their earlier order.
		for (int i = 0; i < getChildCount(); i++) {
			recycledViews.add(getChildAt(i));
		}

		removeAllViews();
	}

	public void setListener(VoucherCallback listener) {
		this.listener = listener;
	}

	public void setVouchers(List<Voucher> items) {
		recycleViews();

		// A null list leaves the view empty.
		if (items == null) return;

		for (final Voucher item : items) {
			addVoucherView(item);
		}
	}
}
