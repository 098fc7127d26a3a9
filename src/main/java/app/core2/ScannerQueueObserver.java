package app.core2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry;
import eu.galdarex.bgrouplibrary.service.ScannerQueueService;

import events.EventData;

import java.util.Iterator;
import java.util.List;

/**
 * One observer class serves two callbacks, picked by type: 0 receives the pending entry list, any
 * other value receives a single finished entry.
 */
public final class ScannerQueueObserver implements Observer {
    public final ScannerQueueService service;
    public final int type;
    public final MutableLiveData liveData;

    public ScannerQueueObserver(ScannerQueueService scannerQueueService, MutableLiveData liveData, int type) {
        this.type = type;
        this.service = scannerQueueService;
        this.liveData = liveData;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                List pendingEntries = (List) obj;
                ScannerQueueService scannerQueueService = this.service;
                // A null list queues nothing, but the state event is still sent and the queue
                // still processed.
                if (pendingEntries != null) {
                    Iterator it = pendingEntries.iterator();
                    while (it.hasNext()) {
                        ScanQueueProductEntry scanQueueProductEntry = (ScanQueueProductEntry) it.next();
                        // Only entries in state 0 are queued; other entries in the list are
                        // skipped.
                        if (scanQueueProductEntry.getEntry().getState() == 0) {
                            scannerQueueService.pendingEntries.add(scanQueueProductEntry);
                        }
                    }
                }
                EventData event = new EventData(27);
                scannerQueueService.queueState.postValue(event);
                scannerQueueService.processQueue(this.liveData);
                return;
            default:
                ScanQueueProductEntry scanQueueProductEntry2 = (ScanQueueProductEntry) obj;
                ScannerQueueService scannerQueueService2 = this.service;
                // A null value falls back to the entry in progress, so the result still names an
                // entry where one exists.
                if (scanQueueProductEntry2 == null) {
                    scanQueueProductEntry2 = scannerQueueService2.currentEntry;
                }
                // Cleared before the result is posted and before the queue is processed again.
                scannerQueueService2.currentEntry = null;
                ProductScanResult productScanResult = new ProductScanResult(false, false, scanQueueProductEntry2);
                MutableLiveData schedule = this.liveData;
                schedule.postValue(productScanResult);
                scannerQueueService2.processQueue(schedule);
                return;
        }
    }
}
