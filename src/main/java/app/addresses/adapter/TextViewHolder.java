/*
 * Tag object that LabelArrayAdapter stores on each inflated row so it can reuse the row's
 * TextView.
 */
package app.addresses.adapter;

import android.widget.TextView;

public final class TextViewHolder {
    public TextView textView;
}
