/*
 * Describes a title row that ListItemAdapter shows as a title with an optional subtitle,
 * localizing both when isLocalizable is set.
 */
package app.list;

import eu.galdarex.bgrouplibrary.R;

import android.text.TextUtils;

/**
 * Title row with an optional second line. With isLocalizable the texts are localization keys.
 */
public class HeaderItem extends ListItem {

    public String title;
    public String subtitle;
    public final boolean isLocalizable;
    public final int textAppearance;

    /**
     * The texts come before isLocalizable here but after it in the full constructor; this form
     * always uses the header text appearance.
     */
    public HeaderItem(String id, String title, String subtitle, boolean isLocalizable) {
        this(id, isLocalizable, title, subtitle, R.style.TextAppearance_Header);
    }

    public HeaderItem(String id, boolean isLocalizable, String title, String subtitle, int textAppearance) {
        super(id);
        this.isLocalizable = isLocalizable;
        this.title = title;
        this.subtitle = subtitle;
        this.textAppearance = textAppearance;
    }

    /**
     * isLocalizable and textAppearance are not compared, so a change to only those is not reported
     * by a diff.
     */
    @Override
    public boolean isSameItem(ListItem item) {
        if (!(item instanceof HeaderItem)) return false;
        HeaderItem other = (HeaderItem) item;
        return TextUtils.equals(title, other.title) && TextUtils.equals(subtitle, other.subtitle);
    }
}
