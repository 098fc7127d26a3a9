/*
 * An array adapter whose items are the given settings, using item_base_cost_center_2 as the row
 * layout, while itemLayoutId separately keeps item_base_cost_center.
 */
package app.listeners;

import android.content.Context;
import android.widget.ArrayAdapter;
import eu.galdarex.bgrouplibrary.R;

public abstract class BaseArrayAdapter extends ArrayAdapter {
    public final int itemLayoutId;

    public BaseArrayAdapter(Context context, Object... settings) {
        super(context, R.layout.item_base_cost_center_2, settings);
        this.itemLayoutId = R.layout.item_base_cost_center;
    }

}
