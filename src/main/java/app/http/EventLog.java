package app.http;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The markers of one request (queued, cache hit, network, delivered...), written to the log when
 * the request finishes. Off unless the "Volley" log tag is verbose.
 */
public final class EventLog {
    public static final boolean ENABLED = Log.isLoggable("Volley", Log.VERBOSE);

    private final List<String> markers = new ArrayList<>();
    private final long start = System.currentTimeMillis();

    public synchronized void add(long threadId, String tag) {
        markers.add("+" + (System.currentTimeMillis() - start) + " ms [" + threadId + "] " + tag);
    }

    public synchronized void finish(String label) {
        Log.d("Volley", label + " " + markers);
    }
}
