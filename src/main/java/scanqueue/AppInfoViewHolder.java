package scanqueue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bgroup.delegates.MultiCallbackHandler;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerQueueFragment;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

import recycler.BaseViewHolder;

/**
 * A row of the offline scan queue (view_offline_scan_queue_item). Its three actions add the entry to
 * the cart, remove it from the queue and add it to the inventory list; they reach the queue screen
 * through the adapter's listener.
 */
public final class AppInfoViewHolder extends BaseViewHolder {
    public final ScanQueueAdapter adapter;
    public NetworkStatusItem item;
    public final ThumbnailView thumbnailView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView quantityView;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final View firstProgress;
    public final View secondProgress;
    public final View thirdProgress;
    public final View detailsLayout;

    public AppInfoViewHolder(ScanQueueAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        thumbnailView = view.findViewById(R.id.scan_queue_thumbnail);
        titleView = view.findViewById(R.id.scan_queue_title);
        subtitleView = view.findViewById(R.id.scan_queue_subtitle);
        quantityView = view.findViewById(R.id.scan_queue_quantity);
        firstIcon = view.findViewById(R.id.scan_queue_add_to_cart);
        secondIcon = view.findViewById(R.id.scan_queue_remove);
        thirdIcon = view.findViewById(R.id.scan_queue_add_to_inventory);
        firstProgress = view.findViewById(R.id.scan_queue_add_to_cart_progress);
        secondProgress = view.findViewById(R.id.scan_queue_remove_progress);
        thirdProgress = view.findViewById(R.id.scan_queue_add_to_inventory_progress);
        detailsLayout = view.findViewById(R.id.scan_queue_details);
        firstIcon.setOnClickListener(v -> queueScreen().addToCart(item.queueItem));
        secondIcon.setOnClickListener(v -> queueScreen().removeFromQueue(item.queueItem));
        thirdIcon.setOnClickListener(v -> queueScreen().addToInventoryList(item.queueItem));
    }

    private ScannerQueueFragment queueScreen() {
        return (ScannerQueueFragment) ((MultiCallbackHandler) adapter.interactionListener).target;
    }

    /**
     * A busy action shows its progress in place of its icon.
     */
    public static void bindStatusIcon(ImageView icon, View progress, boolean busy) {
        icon.setVisibility(busy ? View.INVISIBLE : View.VISIBLE);
        progress.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    /**
     * An inactive action is dimmed and takes no clicks.
     */
    public void setViewActive(ImageView icon, boolean active) {
        icon.setEnabled(active);
        icon.setAlpha(active ? 1f : 0.3f);
    }
}
