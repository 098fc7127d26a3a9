/*
 * Cached label and icon lookups, stored as the tag of a row view.
 */
package app.product.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class FilterItemHolder {
    public TextView label;
    public ImageView icon;
}
