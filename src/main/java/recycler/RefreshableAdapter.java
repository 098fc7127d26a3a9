package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's adapters over BaseViewHolder.
 */
public abstract class RefreshableAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Redraws every row.
     */
    public final void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, under the name the list screens call.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
