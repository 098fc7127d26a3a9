/*
 * Holds the views of one header row: its title, count text and arrow icon.
 */
package app.filter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

public final class HeaderViewHolder {
    public View itemView;
    public TextView titleView;
    public TextView countView;
    public AppCompatImageView arrowIcon;
}
