/*
 * Binds the rows of the offline scan queue list. Rows holding a NetworkStatusItem get view type
 * 300 and an AppInfoViewHolder inflated from the queue item layout; every other row is left to
 * ListItemAdapter. Binding reads the queue entry's state to pick the title, subtitle, subtitle
 * colour and thumbnail, and shows the quantity only when it is not 1. It enables three action
 * icons from the item's busy, online, cart and expanded flags. onLoadFailed forwards two bulk
 * button keys to the scanner queue fragment through the interaction listener.
 */
package scanqueue;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.list.ListItemAdapter;

import recycler.BaseViewHolder;

import com.bumptech.glide.RequestManager;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.db.ScanProduct;
import eu.galdarex.bgrouplibrary.data.db.ScanQueueEntry;
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerQueueFragment;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

import app.bgroup.delegates.MultiCallbackHandler;

import androidx.core.content.ContextCompat;

public final class ScanQueueAdapter extends ListItemAdapter {
    /**
     * Optional; while it is null, onLoadFailed does nothing. It is cast to MultiCallbackHandler,
     * whose target is cast to ScannerQueueFragment, so any other listener type throws
     * ClassCastException.
     */
    public ScanQueueListener interactionListener;
    /**
     * Holders reach this through their adapter reference to load product thumbnails.
     */
    public final RequestManager requestManager;

    public ScanQueueAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override // app.list.ListItemAdapter
    public final int getItemViewType(int i) {
        // 300 must match the value checked in onCreateViewHolder, or queue rows get the wrong
        // holder.
        return this.items.get(i) instanceof NetworkStatusItem ? 300 : super.getItemViewType(i);
    }

    @Override // app.list.ListItemAdapter
    public final void onBindViewHolder(BaseViewHolder holder, int i) {
        String subtitle;
        String title;
        int colorRes;
        String quantityText;
        if (!(holder instanceof AppInfoViewHolder)) {
            super.onBindViewHolder(holder, i);
            return;
        }
        AppInfoViewHolder appInfoViewHolder = (AppInfoViewHolder) holder;
        // The cast holds because only NetworkStatusItem rows get view type 300 and therefore an
        // AppInfoViewHolder.
        NetworkStatusItem networkStatusItem = (NetworkStatusItem) this.items.get(i);
        appInfoViewHolder.item = networkStatusItem;
        ScanQueueEntry entry = networkStatusItem.queueItem.getEntry();
        ScanProduct product = networkStatusItem.queueItem.getProduct();
        int state = entry.getState();
        // For the subtitle, state 0 shows the unresolved text, state 1 the product name (empty if
        // there is no product), state 2 the unknown-product text, and any other state nothing.
        if (state == 0) {
            subtitle = LocalizationManager.localize("scanner_offline_scan_queue_cell_unresolved_subtitle").toString();
        } else if (state != 1) {
            subtitle = state != 2 ? "" : LocalizationManager.localize("scanner_offline_scan_queue_cell_unknown_product_subtitle").toString();
        } else if (product != null) {
            subtitle = product.getName();
        } else {
            subtitle = "";
        }
        int state2 = entry.getState();
        // States 0 and 2 both use the unresolved title filled with the scanned code; state 1 shows
        // the product code.
        if (state2 == 0) {
            title = LocalizationManager.localizeWithArgs("scanner_offline_scan_queue_cell_unresolved_title", entry.getCode()).toString();
        } else if (state2 != 1) {
            title = state2 != 2 ? "" : LocalizationManager.localizeWithArgs("scanner_offline_scan_queue_cell_unresolved_title", entry.getCode()).toString();
        } else if (product != null) {
            title = product.getCode();
        } else {
            title = "";
        }
        // Only state 2 colours the subtitle with the error colour.
        if (entry.getState() == 2) {
            colorRes = R.color.color_common_error;
        } else {
            colorRes = R.color.color_foreground_secondary;
        }
        int color = ContextCompat.getColor(appInfoViewHolder.itemView.getContext(), colorRes);
        TextView textView = appInfoViewHolder.subtitleView;
        textView.setTextColor(color);
        appInfoViewHolder.titleView.setText(title);
        textView.setText(subtitle);
        // A quantity of 1 leaves the label empty; a quantity of 4 shows
        // scanner_offline_scan_amount filled with 4.
        if (entry.getQuantity() == 1) {
            quantityText = "";
        } else {
            quantityText = LocalizationManager.localizeWithArgs("scanner_offline_scan_amount", Integer.valueOf(entry.getQuantity())).toString();
        }
        appInfoViewHolder.quantityView.setText(quantityText);
        int state3 = entry.getState();
        ThumbnailView thumbnailView = appInfoViewHolder.thumbnailView;
        // A real image loads only for state 1 with a product; every other case shows the
        // placeholder drawable.
        if (state3 != 1 || product == null) {
            thumbnailView.showDrawable(thumbnailView.getPlaceholderDrawable(thumbnailView.getContext()));
        } else {
            thumbnailView.loadUrl(appInfoViewHolder.adapter.requestManager, product.getImage());
        }
        ImageView imageView = appInfoViewHolder.firstIcon;
        // Each icon is paired with its own progress view and with that action's busy flag.
        AppInfoViewHolder.bindStatusIcon(imageView, appInfoViewHolder.firstProgress, networkStatusItem.firstBusy);
        ImageView imageView2 = appInfoViewHolder.secondIcon;
        AppInfoViewHolder.bindStatusIcon(imageView2, appInfoViewHolder.secondProgress, networkStatusItem.secondBusy);
        ImageView imageView3 = appInfoViewHolder.thirdIcon;
        AppInfoViewHolder.bindStatusIcon(imageView3, appInfoViewHolder.thirdProgress, networkStatusItem.thirdBusy);
        boolean expanded = networkStatusItem.expanded;
        boolean thirdActive = true;
        // The first action needs state 1, isOnline and canAddToCart, and no other action busy;
        // its own busy flag does not disable it.
        boolean firstActive = (expanded || networkStatusItem.secondBusy || networkStatusItem.thirdBusy || !networkStatusItem.isOnline || entry.getState() != 1 || !networkStatusItem.canAddToCart) ? false : true;
        appInfoViewHolder.setViewActive(imageView, firstActive);
        // The second action ignores state, isOnline and canAddToCart; it is off only when the row
        // is expanded or another action is busy.
        appInfoViewHolder.setViewActive(imageView2, (expanded || networkStatusItem.firstBusy || networkStatusItem.thirdBusy) ? false : true);
        // The third action uses the same rules as the first, except that isOnline is not
        // required.
        if (expanded || networkStatusItem.secondBusy || networkStatusItem.firstBusy || entry.getState() != 1 || !networkStatusItem.canAddToCart) {
            thirdActive = false;
        }
        appInfoViewHolder.setViewActive(imageView3, thirdActive);
        // The details layout is shown only for expanded rows, and expansion also disables all
        // three actions above.
        int visibility = View.GONE;
        if (expanded) {
            visibility = View.VISIBLE;
        }
        appInfoViewHolder.detailsLayout.setVisibility(visibility);
    }

    @Override // app.list.ListItemAdapter
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        if (i == 300) {
            return new AppInfoViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.view_offline_scan_queue_item, parent, false));
        }
        return super.onCreateViewHolder(parent, i);
    }

    @Override // app.list.ListItemAdapter
    public final void onLoadFailed(String str) {
        ScanQueueListener scanQueueListener = this.interactionListener;
        if (scanQueueListener != null) {
            MultiCallbackHandler multiCallbackHandler = (MultiCallbackHandler) scanQueueListener;
            multiCallbackHandler.getClass();
            boolean equals = "button_add_all_to_cart".equals(str);
            ScannerQueueFragment fragment = (ScannerQueueFragment) multiCallbackHandler.target;
            if (equals) {
                fragment.addAllToCart();
            } else if ("button_add_all_to_inventory".equals(str)) {
                fragment.addAllToInventoryList();
            }
        }
    }
}
