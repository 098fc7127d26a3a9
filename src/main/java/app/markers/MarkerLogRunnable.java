package app.markers;

import app.net2.Request;

/**
 * Adds a request's last marker and writes its log on the main thread.
 */
public final class MarkerLogRunnable implements Runnable {
    public final Request request;
    public final String tag;
    public final long threadId;

    public MarkerLogRunnable(Request request, String tag, long threadId) {
        this.request = request;
        this.tag = tag;
        this.threadId = threadId;
    }

    @Override
    public void run() {
        request.eventLog.add(threadId, tag);
        request.eventLog.finish(request.toString());
    }
}
