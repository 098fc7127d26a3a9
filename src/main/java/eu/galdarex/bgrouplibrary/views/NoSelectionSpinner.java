/*
 * Shows a localized hint over a spinner until the user makes a real choice. Both selection
 * callbacks update selectedItem, skipping the first one the spinner reports, and then call
 * updateDisplay, which rebuilds the hint and shows either the overlay or the spinner. A hint only
 * appears once setAdapter has supplied an adapter, because the hint's layout and context come from
 * it. The external listener receives every callback, the first one included.
 */
package eu.galdarex.bgrouplibrary.views;

import app.listeners.ClickRouter;
import app.listeners.BaseArrayAdapter;

import app.addresses.adapter.TextViewHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

public class NoSelectionSpinner extends FrameLayout implements AdapterView.OnItemSelectedListener {

    public final BgroupSpinner spinner;
    public final FrameLayout overlayView;

    public BaseArrayAdapter adapter;
    public boolean isFirstSelection = true;

    public boolean enabledFlag = true;
    public Object selectedItem;
    public AdapterView.OnItemSelectedListener externalItemSelectedListener;

    public View hintView;

    public NoSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        spinner = new BgroupSpinner(context, attrs);
        spinner.setOnItemSelectedListener(this);
        // Built from the same attributes, the inner spinner would carry this view's id; clearing
        // it keeps that id unique in the hierarchy.
        spinner.setId(View.NO_ID);

        overlayView = new FrameLayout(context);
        overlayView.setId(View.NO_ID);
        overlayView.setOnClickListener(new ClickRouter(this, 1));

        addView(spinner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added last, the overlay is drawn above the spinner and takes its touches while it is
        // visible.
        addView(overlayView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        updateDisplay();
    }

    public final void updateDisplay() {

        // Clearing first detaches the reused hint, so adding it again below does not fail because
        // it still has a parent.
        overlayView.removeAllViews();

        if (null != adapter) {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayoutParams.gravity = Gravity.CENTER;

            // the hint view is inflated once and reused through its view holder
            BaseArrayAdapter categoryAdapter = adapter;
            View hint = hintView;
            TextViewHolder holder;
            if (hint == null) {
                holder = new TextViewHolder();
                // The hint uses the adapter's item layout so it looks like a row; that layout's
                // root has to be a TextView for the cast.
                TextView textView = (TextView) LayoutInflater.from(categoryAdapter.getContext()).inflate(categoryAdapter.itemLayoutId, overlayView, false);
                hint = textView;
                holder.textView = textView;
                hint.setTag(holder);
            }
            else {
                holder = (TextViewHolder) hint.getTag();
            }
            holder.textView.setText(LocalizationManager.localize("settings_country_select").toString());
            hintView = hint;
            overlayView.addView(hintView, frameLayoutParams);
        }

        overlayView.setVisibility(selectedItem != null ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the spinner's size while the hint covers it.
        spinner.setVisibility(selectedItem != null ? View.VISIBLE : View.INVISIBLE);
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public int getSelectedItemPosition() {
        return spinner.getSelectedItemPosition();
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first callback, such as the one the spinner sends for its initial position, leaves
        // selectedItem null so the hint stays; a later pick of position 2 stores the item at 2 and
        // hides the hint.
        selectedItem = !isFirstSelection ? spinner.getSelectedItem() : selectedItem;
        isFirstSelection = false;
        updateDisplay();

        if (null != externalItemSelectedListener) {
            externalItemSelectedListener.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // After the first callback, losing the selection clears selectedItem and brings the hint
        // back.
        selectedItem = !isFirstSelection ? null : selectedItem;
        isFirstSelection = false;
        updateDisplay();

        if (null != externalItemSelectedListener) {
            externalItemSelectedListener.onNothingSelected(parent);
        }
    }

    public void setAdapter(BaseArrayAdapter adapter) {
        this.adapter = adapter;
        spinner.setAdapter(adapter);
        spinner.setSelection(-1);
        updateDisplay();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled state is passed on to the inner spinner and the overlay as well.
        super.setEnabled(enabled);
        spinner.setEnabled(enabled);
        overlayView.setEnabled(enabled);
        this.enabledFlag = enabled;
        updateDisplay();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener externalItemSelectedListener) {
        this.externalItemSelectedListener = externalItemSelectedListener;
    }

}
