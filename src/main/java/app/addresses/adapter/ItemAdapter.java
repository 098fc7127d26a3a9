/*
 * Base RecyclerView adapter that keeps rows in one list and reports taps to an ItemListener.
 * Subclasses only build holders through createItemViewHolder. onCreateViewHolder then attaches an
 * ItemClickListener to each holder's root view, and onViewRecycled cancels pending image requests
 * by the holder's stored URLs. setItems replaces the whole list and refreshes every row, while
 * appendItems adds to the end and notifies only the inserted range.
 */
package app.addresses.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.common.MainApplication;
import util.ListUtils;
import recycler.BaseViewHolder;
import recycler.RefreshableAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAdapter extends RefreshableAdapter {
    public static final int VIEW_TYPE_DEFAULT = 0;
    public final Context context;
    public final ArrayList items = new ArrayList();
    public final ItemListener listener;

    public ItemAdapter(Context context, ItemListener itemListener) {
        this.context = context;
        this.listener = itemListener;
    }

    public void appendItems(List list) {
        if (list == null) {
            return;
        }
        ArrayList arrayList = this.items;
        int size = arrayList.size();
        int size2 = list.size();
        arrayList.addAll(list);
        // The range starts at the old size. For example, 5 existing items plus 3 appended notify
        // positions 5 to 7.
        notifyItemRangeInserted(size, size2);
    }

    public abstract BaseItemViewHolder createItemViewHolder(ViewGroup viewGroup, int i);

    /**
     * Out-of-range positions, including the -1 RecyclerView reports for a view it no longer binds,
     * return null instead of throwing.
     */
    public synchronized Object getItem(int i) {
        return (i < 0 || i >= this.items.size()) ? null : this.items.get(i);
    }

    @Override // recycler.RefreshableAdapter
    public int getItemCount() {
        ArrayList arrayList = this.items;
        return ListUtils.isEmpty(arrayList) ? 0 : arrayList.size();
    }

    @Override // recycler.RefreshableAdapter
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseItemViewHolder holder = createItemViewHolder(viewGroup, i);
        holder.rootView.setOnClickListener(new ItemClickListener(this, viewGroup));
        return holder;
    }

    @Override // recycler.RefreshableAdapter
    public final void onViewRecycled(BaseViewHolder baseViewHolder) {
        // The cast holds because every holder comes from createItemViewHolder, which returns a
        // BaseItemViewHolder.
        BaseItemViewHolder baseItemViewHolder = (BaseItemViewHolder) baseViewHolder;
        String imageUrl = baseItemViewHolder.imageUrl;
        if (imageUrl != null) {
            MainApplication.restClient.cancelRequests(imageUrl);
        }
        String thumbnailUrl = baseItemViewHolder.thumbnailUrl;
        if (thumbnailUrl != null) {
            MainApplication.restClient.cancelRequests(thumbnailUrl);
        }
    }

    /**
     * The list is cleared first, so a null list leaves the adapter empty; refresh() then redraws
     * every row.
     */
    public void setItems(List list) {
        ArrayList arrayList = this.items;
        arrayList.clear();
        if (list != null) {
            arrayList.addAll(list);
        }
        refresh();
    }
}
