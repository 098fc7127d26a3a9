/*
 * Draws a pill-shaped badge whose size is fixed once from its text. The constructor measures the
 * text and sets the bounds, and both the intrinsic size and draw read those bounds back. Alpha and
 * color filter apply to the background and the text alike.
 */
package app.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * A text in a rounded badge: the text in textColor on backgroundColor with padding around it.
 * The bounds are set to the badge's size at creation.
 */
public class BadgeDrawable extends Drawable {
    public final String text;
    public final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgeDrawable(Context context, String text, int padding, float textSize, int backgroundColorRes, int textColorRes) {
        this.text = text;
        badgePaint.setColor(ContextCompat.getColor(context, backgroundColorRes));
        textPaint.setColor(ContextCompat.getColor(context, textColorRes));
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Height is the text height plus padding above and below. For example, text bounds of 28
        // by 10 with padding 4 give a height of 18 and a width of max(18, 36) = 36.
        int height = textBounds.height() + 2 * padding;
        // A short text gives a circle: the width never falls below the height.
        int width = Math.max(height, textBounds.width() + 2 * padding);
        setBounds(0, 0, width, height);
    }

    @Override
    public int getIntrinsicWidth() {
        // Follows the bounds, so a later setBounds also changes the reported size.
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A corner radius of half the height turns the short sides into semicircles.
        float radius = bounds.height() / 2f;
        canvas.drawRoundRect(new RectF(bounds), radius, radius, badgePaint);
        // Subtracting the mean of descent and ascent centers the glyphs vertically. With ascent
        // -12 and descent 4, the baseline sits 4 below the center.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        badgePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        badgePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
