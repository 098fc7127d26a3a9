/*
 * Binds a mixed list of ListItem and InfoItem objects to side menu rows. onBindViewHolder picks
 * the branch by the item's class, fills label, icon and count, and wires the row's click to the
 * item's own action. Callers change items directly and then call refresh or refreshItem, because
 * an ArrayList sends no change notifications.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import info.InfoItem;
import menu.ListItem;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

/**
 * The side menu's rows: ListItem entries open their screen, InfoItem entries run their action.
 * Each row shows the localized label, the icon and, for entries with one, the item count.
 */
public final class RefreshableAdapter extends RecyclerView.Adapter<RefreshableAdapter.RowHolder> {
    /**
     * Any element that is not a ListItem is cast to InfoItem when bound, so only these two types
     * may be added.
     */
    public final List<Object> items = new ArrayList<>();

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;
        public final TextView count;

        public RowHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.side_menu_item_icon);
            label = view.findViewById(R.id.side_menu_item_label);
            count = view.findViewById(R.id.side_menu_item_count);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * position must index items; the row is then bound again through onBindViewHolder.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.side_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object item = items.get(position);
        // Rows are recycled, so the count is hidden first and shown again only for entries that
        // have one.
        holder.count.setVisibility(View.GONE);
        if (item instanceof ListItem) {
            ListItem entry = (ListItem) item;
            holder.itemView.setVisibility(View.VISIBLE);
            // A null label key gives an empty label instead of a localized lookup.
            holder.label.setText(entry.getLabelKey() == null ? "" : LocalizationManager.localize(entry.getLabelKey()).toString());
            holder.icon.setImageResource(entry.getIconRes());
            if (entry.getHasItemCount()) {
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(String.valueOf(entry.getItemTotalCount()));
            }
            holder.itemView.setEnabled(entry.isCartEnabled());
            holder.itemView.setOnClickListener(v -> entry.launchTarget());
        } else {
            InfoItem entry = (InfoItem) item;
            holder.itemView.setVisibility(entry.getVisibility());
            holder.label.setText(LocalizationManager.localize(entry.labelKey).toString());
            holder.icon.setImageResource(entry.iconRes);
            // Set explicitly because a reused holder may still carry a ListItem's disabled state.
            holder.itemView.setEnabled(true);
            holder.itemView.setOnClickListener(v -> entry.onClick());
        }
    }
}
