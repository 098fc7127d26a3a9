/*
 * Runnable that takes one queued item from its ImageLoader and starts loading it. Mode 0 polls
 * owner.pendingLoads and hands the single request to ImageLoader.performLoad. Any other mode polls
 * owner.pendingListLoads and loads each ImageParams of the batch as a bitmap. All of a batch's
 * targets share one MultiHolder built from that batch.
 */
package app.image2;

import app.holder.MultiHolder;

import util.StringUtils;

public final class QueueDispatcher implements Runnable {
    public final ImageLoader owner;

    public final int mode;

    public QueueDispatcher(final ImageLoader owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {

        // Mode 0 handles a single request; any other mode handles a batch.
        switch (mode) {

            case 0: {

                // Locks only this dispatcher instance, so runs of the same dispatcher are
                // serialized while the owner's queues get no lock from here.
                synchronized (this) {

                    final PendingRequest pendingRequest =
                            owner.pendingLoads.poll();

                    // A null poll result means there is nothing to do, so the run ends without
                    // loading.
                    if (pendingRequest != null) {

                        ImageLoader.performLoad(owner, pendingRequest);
                    }
                }
                break;
            }

            default: {

                synchronized (this) {

                    final PendingBatch pendingBatch = owner.pendingListLoads
                            .poll();

                    if (pendingBatch != null) {

                        // One MultiHolder per batch, shared by every GridBitmapTarget below, so
                        // the per-item results meet in a single place.
                        final MultiHolder multiHolder = new MultiHolder(pendingBatch);

                        for (final ImageParams next : pendingBatch.requests) {

                            // Each source is passed through StringUtils.resolveSource before
                            // loading. Every item becomes its own asBitmap request into a target
                            // that carries the item's ImageParams.
                            pendingBatch.manager
                                    .asBitmap()
                                    .load(StringUtils.resolveSource(next.source))
                                    .into(new GridBitmapTarget(multiHolder, next));
                        }
                    }
                }
            }
        }
    }
}
