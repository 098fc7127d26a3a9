/*
 * Holds one queued batch: the RequestManager, the ImageParams list and the RequestTarget that
 * receive them. QueueDispatcher's batch mode loads each entry as a bitmap through the manager.
 */
package app.image2;

import com.bumptech.glide.RequestManager;

import java.util.AbstractList;

public final class PendingBatch {
    public final RequestManager manager;

    public final AbstractList<ImageParams> requests;

    public final RequestTarget target;

    public PendingBatch(final RequestManager manager,
                        final AbstractList<ImageParams> requests,
                        final RequestTarget target) {
        this.manager = manager;
        // Keeps the caller's list itself, not a copy, so later changes to that list show up here.
        this.requests = requests;
        this.target = target;
    }
}
