/*
 * Scan result that adds two things to the replace flag, duplicate flag and queue entry: the cart
 * modification returned for that entry and the DataResult to report to.
 */
package app.core2;

import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry;
import eu.galdarex.bgrouplibrary.data.order.CartModification;
import eu.galdarex.bgrouplibrary.repository.DataResult;

public final class CartModificationResult extends ProductScanResult {
    public final CartModification cartModification;
    public final DataResult callback;

    public CartModificationResult(boolean isReplace, boolean isDuplicate, ScanQueueProductEntry entry, CartModification cartModification, DataResult callback) {
        super(isReplace, isDuplicate, entry);
        this.cartModification = cartModification;
        this.callback = callback;
    }
}
