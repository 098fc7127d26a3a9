package app.listeners;

import android.content.Context;
import android.widget.ArrayAdapter;

public abstract class BaseArrayAdapter extends ArrayAdapter {
    public final int itemLayoutId;

    public BaseArrayAdapter(Context context, Object... settings) {
        // The layout passed to super differs from the one stored in itemLayoutId. settings become
        // the adapter's items.
        super(context, 2131624418, settings);
        this.itemLayoutId = 2131624412;
    }

}
