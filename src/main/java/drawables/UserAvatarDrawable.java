/*
 * Draws a filled circle in one theme color with the label centered on it in another. The
 * constructor sets both paints and the alpha, and draw sizes the circle and the text from the
 * current bounds.
 */
package drawables;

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
 * The user's menu icon: a round badge with the user's short label (initials). A user who may not
 * use the cart sees it faded.
 */
public class UserAvatarDrawable extends Drawable {
    public final String label;
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int size;

    public UserAvatarDrawable(Context context, String label, boolean enabled) {
        this.label = label == null ? "" : label;
        // Converts 24dp to pixels; for example, density 2.0 gives 48 px, which both intrinsic
        // sizes report.
        this.size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        circlePaint.setColor(ContextCompat.getColor(context, R.color.badge_text));
        textPaint.setColor(ContextCompat.getColor(context, R.color.bgroup_color_primary));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        // The paints are field initializers, so they already exist when this overridden setAlpha
        // runs. An alpha of 97 out of 255 is about 38% opacity.
        setAlpha(enabled ? 255 : 97);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The circle fits the shorter side: bounds of 48x40 give radius 20 and a text size of 18.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint);
        textPaint.setTextSize(radius * 0.9f);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centers the glyphs vertically.
        canvas.drawText(label, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
