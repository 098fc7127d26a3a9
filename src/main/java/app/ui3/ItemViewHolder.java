/*
 * Caches the row TextView as a view tag so adapter rows can be reused.
 */
package app.ui3;

import android.widget.TextView;

public final class ItemViewHolder {
    public TextView view;
}
