/*
 * Click handler that ItemAdapter attaches to each row root. It maps the tapped view back to its
 * adapter position and hands that row's item to the adapter's listener.
 */
package app.addresses.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener {
    public final ItemAdapter adapter;
    public final ViewGroup recyclerView;

    public ItemClickListener(ItemAdapter itemAdapter, ViewGroup viewGroup) {
        this.adapter = itemAdapter;
        this.recyclerView = viewGroup;
    }

    @Override // android.view.View.OnClickListener
    public final synchronized void onClick(View view) {
        // With no listener the tap is ignored and no position is looked up.
        if (this.adapter.listener != null) {
            ((RecyclerView) this.recyclerView).getClass();
            // The stored ViewGroup must be the RecyclerView, or the cast fails. A view that is no
            // longer bound yields -1, which getItem turns into null, so the callbacks are skipped.
            int position = ((RecyclerView) this.recyclerView).getChildAdapterPosition(view);
            Object item = this.adapter.getItem(position);
            if (item != null) {
                // The callbacks run in a fixed order, prepare, then click, then click-at with the
                // position, all with the same item.
                this.adapter.listener.onItemPrepare(this.adapter, item);
                this.adapter.listener.onItemClick(item);
                this.adapter.listener.onItemClickAt(item, position);
            }
        }
    }
}
