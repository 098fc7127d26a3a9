package app.ui4;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only passes the item view to the RecyclerView.ViewHolder base.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
