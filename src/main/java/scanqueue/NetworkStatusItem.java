package scanqueue;

import app.list.ListItem;

import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry;

/**
 * A row of the scan queue list: the queued scan with its product, and the state of the row's three
 * actions (add to the cart, delete, add to the inventory list), each busy while it runs.
 */
public final class NetworkStatusItem extends ListItem {
    public final ScanQueueProductEntry queueItem;
    /** Waiting in the queue service or being sent: the row shows its details and offers no action. */
    public final boolean expanded;
    public final boolean firstBusy;
    public final boolean secondBusy;
    public final boolean thirdBusy;
    public final boolean canAddToCart;
    /** Online: the product can be looked up and added to the cart. */
    public boolean canResolve;

    public NetworkStatusItem(ScanQueueProductEntry queueItem, boolean expanded, boolean firstBusy, boolean secondBusy,
            boolean thirdBusy, boolean canAddToCart, boolean canResolve) {
        super(String.valueOf(queueItem.getEntry().getId()));
        this.queueItem = queueItem;
        this.expanded = expanded;
        this.firstBusy = firstBusy;
        this.secondBusy = secondBusy;
        this.thirdBusy = thirdBusy;
        this.canAddToCart = canAddToCart;
        this.canResolve = canResolve;
    }
}
