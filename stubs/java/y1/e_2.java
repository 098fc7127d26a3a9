package y1;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for the shrunk progress button library that ProgressButtonLocalizable extends (no
 * registry serves it). A plain button whose text and colour follow its progress: 0 is idle, 1 to
 * 99 in progress, 100 complete and -1 error. It draws no morphing or spinning animation.
 */
public class e_2 extends AppCompatButton {

    /** Background colours of the idle, complete and error states. */
    public ColorStateList q, r, s;
    public final GradientDrawable t = new GradientDrawable();
    /** Enabled flag and progress saved at construction. */
    public i w;
    /** Idle, complete, error and progress texts. */
    public String x, y, z, A;
    /** Progress, indicator and indicator background colours. */
    public int B, C, D;
    /** Complete and error icons. */
    public int E, F;
    public int G;
    public int H;
    public float I;
    public int L = 100;
    public int S;
    /** Show the complete, error, idle and progress states. */
    public c_2 O, P, Q, R;
    public boolean indeterminate;
    private int progress;

    public e_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // White text stays readable on the state colours (dark blue, green, red).
        setTextColor(0xFFFFFFFF);
    }

    public final int getProgress() {
        return progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        if (O == null) {
            return;
        }
        if (progress >= L) {
            O.run();
        } else if (progress == -1) {
            P.run();
        } else if (progress == 0) {
            Q.run();
        } else {
            R.run();
        }
    }

    /** Idle look: idle text and colours. */
    public final void h() {
        show(x, q);
    }

    final void show(String text, ColorStateList colors) {
        if (text != null) {
            setText(text);
        }
        if (colors != null) {
            t.setColor(colors);
        }
        t.setCornerRadius(I);
        invalidate();
    }

    public final void setBackgroundCompat(Drawable drawable) {
        setBackground(drawable);
    }

    public final String getIdleText() {
        return x;
    }

    public final void setIdleText(String text) {
        x = text;
        if (progress == 0) {
            setText(text);
        }
    }

    public final void setCompleteText(String text) {
        y = text;
    }

    public final void setErrorText(String text) {
        z = text;
    }

    public final void setIndeterminateProgressMode(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }
}
