/*
 * Keeps an offline queue of legacy scanner items as one JSON object under a single key in the
 * private "scanner-queue" preferences, and observes that key for changes. Reading never returns
 * null data: a missing or unparseable value yields an empty QueueList with NO_SOURCE.
 */
package eu.galdarex.bgrouplibrary.tools.storage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import eu.galdarex.bgrouplibrary.data.LegacyScannerQueueItem;

import java.util.ArrayList;
import java.util.List;

public class ScannerQueueStorage extends LocalStorage {

    private static final String PREF_QUEUE = "scanner-queue";
    private static final String KEY_QUEUE = "offline.scanner.queue";

    public ScannerQueueStorage(Context context) {
        super(context);
    }

    @Nullable
    @Override
    public String[] getObservedKeys() {
        return new String[] {
                KEY_QUEUE,
        };
    }

    @Nullable
    @Override
    public String getPreferenceName() {
        return PREF_QUEUE;
    }

    @NonNull
    public StorageEntity<QueueList> getQueue(Context context) {
        return super.load(context, KEY_QUEUE, QueueList.class, new QueueList(new ArrayList<>()));
    }

    @Deprecated
    public void storeQueue(Context context, QueueList queueList) {
        // Overwrites the whole queue in one write; a null list removes the key.
        super.store(context, KEY_QUEUE, queueList);
    }

    public static class QueueList {

        /**
         * The annotation fixes the JSON field name, so renaming the Java field keeps stored queues
         * readable.
         */
        @SerializedName("items")
        private List<LegacyScannerQueueItem> items;

        public QueueList(List<LegacyScannerQueueItem> items) {
            // Copies the given list, so later changes by the caller do not affect the queue; a
            // null argument throws NullPointerException.
            this.items = new ArrayList<>(items);
        }

        public List<LegacyScannerQueueItem> getItems() {
            return items;
        }

    }

}
