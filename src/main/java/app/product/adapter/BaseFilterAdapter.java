package app.product.adapter;

import android.widget.ArrayAdapter;

public abstract class BaseFilterAdapter extends ArrayAdapter {
    /**
     * Also passed to ArrayAdapter as the resource id.
     */
    public static final int DEFAULT_INDEX = 0;

    protected BaseFilterAdapter() {
        super(null, DEFAULT_INDEX);
    }
}
