/*
 * An AppCompatSpinner with two switchable behaviours. Reselecting the current position can still
 * notify the item-selected listener, and a single-selection flag adds an extra drawable state that
 * styles can react to. clickPending is set on each click and cleared when the window regains
 * focus.
 */
package eu.galdarex.bgrouplibrary.views;

import widgets.OnSpinnerEventsListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

public class BgroupSpinner extends AppCompatSpinner {
    /**
     * Extra state merged into the drawable state while single selection is on.
     */
    public static final int[] singleSelectionState = {2130969745};
    public boolean singleSelectionEnabled = false;
    public boolean notifySameEnabled = false;
    public boolean clickPending = false;

    public BgroupSpinner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    public void setOnSpinnerEventsListener(OnSpinnerEventsListener listener) {
    }

    @Override
    public final void setSelection(int position, boolean animate) {
        // Compared before super.setSelection moves the position; afterwards the two would always
        // match.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        // AdapterView skips the listener when the same position is picked again, so it is called
        // here directly; selecting 2 while 2 is selected still fires onItemSelected with position
        // 2.
        if (this.notifySameEnabled && sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (this.notifySameEnabled && sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override // android.view.View
    public final int[] onCreateDrawableState(int extraSpace) {
        if (this.singleSelectionEnabled) {
            // One extra slot is reserved so that mergeDrawableStates has room for the added state.
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            View.mergeDrawableStates(state, singleSelectionState);
            return state;
        }
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (this.clickPending && hasWindowFocus) {
            this.clickPending = false;
        }
    }

    @Override
    public final boolean performClick() {
        this.clickPending = true;
        return super.performClick();
    }

    public void setNotifySame(boolean notify) {
        this.notifySameEnabled = notify;
    }

    public void setSingleSelection(boolean enabled) {
        if (this.singleSelectionEnabled != enabled) {
            this.singleSelectionEnabled = enabled;
            // refreshDrawableState makes onCreateDrawableState run again with the new flag.
            refreshDrawableState();
            invalidate();
        }
    }
}
