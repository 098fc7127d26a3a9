package info;

import android.view.View;

/**
 * A side-menu row that acts on click (log out, call the service centre), shown only while
 * getVisibility() says so.
 */
public abstract class InfoItem {
    public final String labelKey;
    public final int iconRes;

    public InfoItem(String labelKey, int iconRes) {
        this.labelKey = labelKey;
        this.iconRes = iconRes;
    }

    public abstract void onClick();

    public int getVisibility() {
        return View.VISIBLE;
    }
}
