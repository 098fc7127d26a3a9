/*
 * Immutable holder pairing one ImageParams with its RequestManager and RequestTarget.
 * QueueDispatcher mode 0 takes it from the queue and passes it to ImageLoader.performLoad.
 */
package app.image2;

import com.bumptech.glide.RequestManager;

public final class PendingRequest {
    public final RequestManager manager;

    public final ImageParams request;

    public final RequestTarget target;

    public PendingRequest(final RequestManager manager,
                          final ImageParams request,
                          final RequestTarget target) {
        this.manager = manager;
        this.request = request;
        this.target = target;
    }
}
