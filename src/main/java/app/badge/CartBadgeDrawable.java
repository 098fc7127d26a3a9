/*
 * Draws the cart icon over the drawable's bounds and, for a positive count, a filled circle
 * holding the count at the top-right corner. The icon is a mutated copy, so the fade applied to a
 * disabled cart doesn't reach other drawables loaded from the same resource. setAlpha keeps that
 * fade by scaling the alpha it passes to a disabled icon.
 */
package app.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import eu.galdarex.bgrouplibrary.R;

/**
 * The cart icon of the action bar with the number of cart entries in a badge at its top right.
 * A disabled cart (the user may not use it) is drawn faded; no badge shows for an empty cart.
 */
public class CartBadgeDrawable extends Drawable {
    public final Drawable icon;
    public final long count;
    public final boolean enabled;
    public final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CartBadgeDrawable(Context context, long count, boolean enabled) {
        this.icon = ContextCompat.getDrawable(context, R.drawable.ic_cart).mutate();
        this.count = count;
        this.enabled = enabled;
        // An alpha of 97 out of 255 fades a disabled icon, while an enabled icon stays fully
        // opaque.
        icon.setAlpha(enabled ? 255 : 97);
        badgePaint.setColor(ContextCompat.getColor(context, R.color.badge_background));
        textPaint.setColor(ContextCompat.getColor(context, R.color.badge_text));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    @Override
    public int getIntrinsicWidth() {
        // The size comes from the icon alone, so the badge is drawn inside those bounds rather
        // than beside them.
        return icon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        icon.setBounds(bounds);
        icon.draw(canvas);
        // A zero or negative count draws only the icon.
        if (count <= 0) {
            return;
        }
        // The radius is a third of the shorter side. With 48 by 48 bounds it is 16, so the center
        // is 16 in from the right and top edges, the circle touches both edges, and the text size
        // is 19.2.
        float radius = Math.min(bounds.width(), bounds.height()) / 3f;
        float cx = bounds.right - radius;
        float cy = bounds.top + radius;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        textPaint.setTextSize(radius * 1.2f);
        String text = String.valueOf(count);
        // Subtracting half of descent plus ascent moves the baseline so that the digits sit
        // centered on cy.
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // A disabled icon keeps its fade in proportion. With integer division, alpha 128 gives 128
        // * 97 / 255 = 48.
        icon.setAlpha(enabled ? alpha : alpha * 97 / 255);
        badgePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the icon is filtered, so the badge keeps its own colors.
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
