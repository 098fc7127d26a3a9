package scanqueue;

import app.list.ListItem;
import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry;

/**
 * A row of the offline scan queue: the queued scan with its product, whether it waits in the
 * scanner service (expanded: the row shows its details and no actions), which of its three
 * actions is running, whether it may go to the cart, and the connection state, which also tells
 * whether the scan can be resolved. Rows of the same queue entry are equal, so a new row replaces
 * the one shown.
 */
public final class NetworkStatusItem extends ListItem {
    public final ScanQueueProductEntry queueItem;
    public final boolean expanded;
    public final boolean firstBusy;
    public final boolean secondBusy;
    public final boolean thirdBusy;
    public final boolean canAddToCart;
    public boolean isOnline;

    public NetworkStatusItem(ScanQueueProductEntry queueItem, boolean queued, boolean firstBusy, boolean secondBusy,
            boolean thirdBusy, boolean canAddToCart, boolean isOnline) {
        super(String.valueOf(queueItem.getEntry().getId()));
        this.queueItem = queueItem;
        this.expanded = queued;
        this.firstBusy = firstBusy;
        this.secondBusy = secondBusy;
        this.thirdBusy = thirdBusy;
        this.canAddToCart = canAddToCart;
        this.isOnline = isOnline;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NetworkStatusItem && id.equals(((NetworkStatusItem) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
