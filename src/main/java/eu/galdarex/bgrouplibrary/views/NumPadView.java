/*
 * Inflates a number pad and wires its input: the delete image gets haptic feedback, a click
 * listener built with code 0 and a long-click listener, and digit keys share one click listener
 * built with code 1. The NumPadListener passed to setListener is kept in a public field.
 */
package eu.galdarex.bgrouplibrary.views;

import app.listeners.NumPadClickListener;
import app.listeners.ClearPinLongClickListener;
import listeners.NumPadListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import eu.galdarex.bgrouplibrary.R;

public class NumPadView extends FrameLayout {

    public final NumPadClickListener digitClickListener = new NumPadClickListener(this, 1);
    public NumPadListener listener;

    public NumPadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching to this view makes inflate return this view itself, so the inflated layout is
        // its first child.
        final ViewGroup moreMenuView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.numpad_number_layout, this, true);
        final ImageView deleteIcon = moreMenuView.findViewById(R.id.delImage);
        deleteIcon.setHapticFeedbackEnabled(true);
        deleteIcon.setOnClickListener(new NumPadClickListener(this, 0));
        deleteIcon.setOnLongClickListener(new ClearPinLongClickListener(this));

        // Only direct children of that first child are scanned; keys nested deeper are not
        // reached.
        ViewGroup numberGrid = (ViewGroup) moreMenuView.getChildAt(0);
        setupListener(numberGrid);
    }

    private void setupListener(ViewGroup viewGroup) {

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View currentView = viewGroup.getChildAt(i);
            if (currentView.getTag() != null) {

                if (!(currentView.getTag() instanceof String)) {
                    continue;
                }

                // A tag of "7" gets the listener; a tag of "del" throws NumberFormatException and
                // is skipped, yet keeps haptic feedback enabled.
                try {
                    currentView.setHapticFeedbackEnabled(true);
                    // only views tagged with a number get the digit listener
                    Integer.valueOf((String) currentView.getTag());
                    currentView.setOnClickListener(digitClickListener);
                }
                catch (Exception e) {
                }
            }
        }
    }

    public void setListener(NumPadListener clearPinLongClickListener) {
        this.listener = clearPinLongClickListener;
    }

}
