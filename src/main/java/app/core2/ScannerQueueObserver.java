/*
 * Relays scanner queue data from LiveData into ScannerQueueService and a result LiveData. Kind 0
 * loads pending entries into the service's queue and starts processing. Kind 2 picks entries ready
 * to order and adds them to the cart one by one through addToCart. Other kinds report one finished
 * entry and move the queue on. The service's pendingEntries, currentEntry and selectedCodes are
 * shared state these paths change.
 */
package app.core2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.ui3.ChangeObserver;

import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.service.ScannerQueueService;

import events.EventData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One observer class serves three callbacks, picked by type: 0 receives the pending entry list, 2
 * the queue whose resolved entries go to the user's cart, any other value a single finished entry.
 * Given a source, the observer takes only that source's first value.
 */
public final class ScannerQueueObserver implements Observer {
    public final ScannerQueueService service;
    public final int type;
    public final MutableLiveData liveData;
    /**
     * Null when built without a source; such an observer never detaches itself and handles every
     * value it is given.
     */
    public LiveData source;
    public User user;

    public ScannerQueueObserver(ScannerQueueService scannerQueueService, MutableLiveData liveData, int type) {
        this.type = type;
        this.service = scannerQueueService;
        this.liveData = liveData;
    }

    public ScannerQueueObserver(ScannerQueueService scannerQueueService, LiveData source, MutableLiveData liveData, int type) {
        this(scannerQueueService, liveData, type);
        this.source = source;
    }

    /** Adds the queue's resolved entries to the user's cart, one after the other (type 2). */
    public ScannerQueueObserver(ScannerQueueService scannerQueueService, LiveData source, MutableLiveData liveData, User user) {
        this(scannerQueueService, source, liveData, 2);
        this.user = user;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        if (this.source != null) {
            this.source.removeObserver(this);
        }
        switch (this.type) {
            case 2:
                ArrayList<ScanQueueProductEntry> resolved = new ArrayList<>();
                if (obj != null) {
                    for (ScanQueueProductEntry entry : (List<ScanQueueProductEntry>) obj) {
                        // An entry qualifies only when its state is 1, its product is resolved and
                        // its quantity is positive; the rest are skipped and never counted.
                        if (entry.getEntry().getState() == 1 && entry.getProduct() != null && entry.getEntry().getQuantity() > 0) {
                            resolved.add(entry);
                        }
                    }
                }
                // The chain starts with zero added and success true, so an empty list ends at once
                // with isReplace true, success true and a count of 0.
                addToCart(resolved.iterator(), 0, true);
                return;
            case 0:
                List pendingEntries = (List) obj;
                ScannerQueueService scannerQueueService = this.service;
                if (pendingEntries != null) {
                    Iterator it = pendingEntries.iterator();
                    while (it.hasNext()) {
                        ScanQueueProductEntry scanQueueProductEntry = (ScanQueueProductEntry) it.next();
                        // Only entries in state 0 are queued, appended to the service's existing
                        // list rather than replacing it.
                        if (scanQueueProductEntry.getEntry().getState() == 0) {
                            scannerQueueService.pendingEntries.add(scanQueueProductEntry);
                        }
                    }
                }
                // The queue-state event is posted before processing starts, and processing reports
                // into this observer's result LiveData.
                EventData event = new EventData(27);
                scannerQueueService.queueState.postValue(event);
                scannerQueueService.processQueue(this.liveData);
                return;
            default:
                ScanQueueProductEntry scanQueueProductEntry2 = (ScanQueueProductEntry) obj;
                ScannerQueueService scannerQueueService2 = this.service;
                // A null value falls back to the entry the service was working on, which is then
                // cleared so the next processQueue call starts without one.
                if (scanQueueProductEntry2 == null) {
                    scanQueueProductEntry2 = scannerQueueService2.currentEntry;
                }
                scannerQueueService2.currentEntry = null;
                ProductScanResult productScanResult = new ProductScanResult(false, false, scanQueueProductEntry2);
                MutableLiveData schedule = this.liveData;
                // postValue delivers the result later on the main thread, while processQueue
                // starts at once with the same LiveData.
                schedule.postValue(productScanResult);
                scannerQueueService2.processQueue(schedule);
                return;
        }
    }

    /**
     * Ends with isReplace set, success only when every entry went in, and the count of added
     * entries; each entry leaves the queue through ChangeObserver's kind 4 once it is in the cart.
     */
    private void addToCart(final Iterator<ScanQueueProductEntry> entries, final int added, final boolean success) {
        if (!entries.hasNext()) {
            // setValue needs the main thread, which holds here because every step is driven by
            // LiveData observer callbacks.
            this.liveData.setValue(new ProductScanResult(true, success, added));
            return;
        }
        ScanQueueProductEntry entry = entries.next();
        // The entry is recorded in the service's selectedCodes before its add-to-cart request goes
        // out.
        this.service.selectedCodes.add(entry);
        final MutableLiveData<Object> entryResult = new MutableLiveData<>();
        this.service.orderRepository.addScannedProduct(entry.getProduct(), entry.getEntry().getQuantity(), this.user)
                .observeForever(new ChangeObserver(this.service, entry, entryResult, 4));
        // The next entry starts only after this one's result arrives, so additions run strictly
        // one at a time; e.g. three entries where the second fails end with success false and a
        // count of 2.
        entryResult.observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object result) {
                // Removing itself first keeps a later value on entryResult from advancing the
                // chain twice.
                entryResult.removeObserver(this);
                boolean entryAdded = ((ProductScanResult) result).isDuplicate;
                addToCart(entries, entryAdded ? added + 1 : added, success && entryAdded);
            }
        });
    }
}
