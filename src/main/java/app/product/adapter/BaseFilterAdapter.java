/*
 * Raw ArrayAdapter base for filter lists that passes 0 to the superclass as the resource id.
 */
package app.product.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

public abstract class BaseFilterAdapter extends ArrayAdapter {
    public static final int DEFAULT_INDEX = 0;

    protected BaseFilterAdapter(Context context) {
        super(context, DEFAULT_INDEX);
    }
}
