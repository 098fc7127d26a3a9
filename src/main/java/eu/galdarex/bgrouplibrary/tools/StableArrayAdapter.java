/*
 * An ArrayAdapter in which the choice of constructor decides whether item ids are tied to list
 * positions.
 */
package eu.galdarex.bgrouplibrary.tools;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class StableArrayAdapter extends ArrayAdapter {

    /**
     * 1 when built with a text view id, which gives position-based ids reported as stable; 0 keeps
     * ArrayAdapter's default ids.
     */
    public final int mode;

    public StableArrayAdapter(Context context, int layoutResourceId, int textViewResourceId, Object[] objects) {
        super(context, layoutResourceId, textViewResourceId, objects);
        this.mode = 1;
    }
    public StableArrayAdapter(Context context, int resource, Object[] objects) {
        super(context, resource, objects);
        this.mode = 0;
    }

    public final long getItemId(int position) {
        switch(this.mode) {
            case 1:
                // Position 4 gives id 4, so ids follow positions rather than the items themselves.
                return (long)position;
            default:
                return super.getItemId(position);
        }
    }

    public final boolean hasStableIds() {
        switch(this.mode) {
            case 1:
                return true;
            default:
                return super.hasStableIds();
        }
    }
}
