/*
 * Shows text with a strike-through line, drawn in red at 18sp with a bold font. Resetting the
 * progress text clears it to an empty string.
 */
package eu.galdarex.bgrouplibrary.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;
import eu.galdarex.bgrouplibrary.R;

public class StrikeThroughTextView extends TextViewFont {
    public StrikeThroughTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The OR adds the strike-through flag while keeping the paint flags already set.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setTextColor(ContextCompat.getColor(context, R.color.status_red));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setTypeface(ResourcesCompat.getFont(getContext(), R.font.label_font_bold));
    }

    @Override
    public final void resetProgressText() {
        setMyText("");
    }
}
