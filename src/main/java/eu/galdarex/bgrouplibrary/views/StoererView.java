/*
 * Draws a small text badge that starts hidden and shows discount text. It uses fixed colours,
 * padding, a bold font, and the "StoererView" tag. setDiscount shows the badge only when the text
 * is not empty, and setLayoutParams always forces wrap_content.
 */
package eu.galdarex.bgrouplibrary.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import app.common.ViewUtils;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

import app.text.TextChecks;
import eu.galdarex.bgrouplibrary.R;

public class StoererView extends AppCompatTextView {

    public StoererView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
        setBackgroundColor(ContextCompat.getColor(context, R.color.stoerer_background));
        setTextColor(Color.WHITE);
        // The pixel dimension is converted to an sp value to match the COMPLEX_UNIT_SP unit.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, ViewUtils.resources.getDimension(R.dimen.stoerer_text_size) / ViewUtils.displayMetrics.scaledDensity);
        setTypeface(ResourcesCompat.getFont(context, R.font.label_font_bold));
        setPadding((int) ViewUtils.dpToPx(getContext(), 4.0f),
                (int) ViewUtils.dpToPx(getContext(), 2.0f),
                (int) ViewUtils.dpToPx(getContext(), 4.0f),
                (int) ViewUtils.dpToPx(getContext(), 2.0f));
        setTag("StoererView");
    }

    public void setDiscount(CharSequence discount) {
        this.setVisibility(TextChecks.hasText(discount) ? View.VISIBLE : View.GONE);
        // An absent or empty discount hides the badge and stores an empty string.
        this.setText(TextChecks.hasText(discount) ? discount : "");
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The caller's params object is changed in place, so any width or height it set is
        // replaced by wrap_content.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        super.setLayoutParams(params);
    }
}
