/*
 * Network request holding a method, url, body map and extras, linked to the queue objects it is
 * dispatched through. The constructor fixes cacheHash from the url's host and sets a
 * RetryPolicy(2500, 1). getBody and getCacheKey both derive from the body map, and
 * parseNetworkResponse turns the raw reply into a JSON Response. deliverCacheResponse either
 * answers requests waiting on the same key with a fresh cached response or dispatches this one.
 * finish removes the request from finishedQueue and records its markers. Reads of queue, canceled
 * and finished go through lock, and ordering relies on sequence being set.
 */
package app.net2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.callbacks2.ScanDao;
import app.core3.VariantHolder;

import app.retry.RetryPolicy;

import app.response.Response;

import app.network.NetworkResponse;

import eu.galdarex.bgrouplibrary.tools.CartViewHolder;
import eu.galdarex.bgrouplibrary.tools.RequestParams;

import app.callbacks.CcpaConfig;

import text.StringUtils;

import app.markers.MarkerLogRunnable;

import app.http.CacheEntry;
import app.http.EventLog;
import app.http.RequestError;
import app.http.RequestLog;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// Request built from a method, a url and optional JSON data; ordered by sequence number.
public final class Request implements Comparable {

    public final EventLog eventLog;
    public final HashMap<String, String> extras;
    public final Object lock;
    public final int method;
    public final String url;
    /**
     * Holds the host's hashCode, or 0 when the url is empty or has no host; toString prints it in
     * hex.
     */
    public final int cacheHash;
    public final Map<String, String> body;
    public boolean shouldCache;
    public boolean canceled;
    public boolean finished;
    public CartViewHolder queue;
    public ScanDao finishedQueue;
    public RetryPolicy retryPolicy;
    public CacheEntry cacheEntry;
    /**
     * compareTo unboxes this value, so every request being sorted needs a non-null sequence.
     */
    public Integer sequence;
    public String tag;
    public VariantHolder delivery;
    public CcpaConfig errorListener;
    public final Object bodyLock;

    public Request(RequestParams params, int method, String url, JSONObject jsonRequest,
                   CcpaConfig listener, VariantHolder delivery,
                   Map body, HashMap extras) {
        this.body = body;
        this.extras = extras;

        if (jsonRequest != null) {
            jsonRequest.toString();
        }

        // eventLog is null when logging is disabled, which is why addMarker and finish check
        // ENABLED before touching it.
        this.eventLog = EventLog.ENABLED ? new EventLog() : null;

        this.lock = new Object();

        shouldCache = true;
        canceled = false;
        finished = false;
        cacheEntry = null;

        this.method = method;
        this.url = url;
        this.delivery = delivery;
        this.retryPolicy = new RetryPolicy(2500, 1);
        int tmpCacheHash = 0;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    tmpCacheHash = host.hashCode();
                }
            }
        }

        cacheHash = tmpCacheHash;

        bodyLock = new Object();
        errorListener = listener;
    }

    /**
     * Adds an event marker for this request.
     */
    public final void addMarker(String tag) {
        if (EventLog.ENABLED) {
            final long threadId = Thread.currentThread().getId();
            eventLog.add(threadId, tag);
        }
    }

    public final void finish(final String tag) {
        if (finishedQueue != null) {
            synchronized (finishedQueue.requests) {
                finishedQueue.requests.remove(this);
            }

            synchronized (finishedQueue.waiters) {
                Iterator iterator = finishedQueue.waiters.iterator();
                if (iterator.hasNext()) {
                    if (iterator.next() == null) {
                        throw null;
                    }
                    // registered waiters are of a type that cannot be notified here
                    throw new ClassCastException();
                }
            }

            // Reached only when the waiters set is empty, and only after this request has left the
            // requests set.
            finishedQueue.notifyFinished();
        }

        if (EventLog.ENABLED) {
            final long threadId = Thread.currentThread().getId();
            // The thread id is captured before posting, so a marker logged on the main thread
            // still records the calling thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Log the marker on the main thread.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new MarkerLogRunnable(this, tag, threadId));
            } else {
                eventLog.add(threadId, tag);
                // The log is labelled with toString, so it carries cancel state, url, host hash
                // and sequence.
                eventLog.finish(this.toString());
            }
        }
    }

    public final byte[] getBody() {
        // A body entry under "application/json" is sent raw; otherwise the whole map is
        // query-encoded, and an empty encoding gives a zero-length array. getBytes() uses the
        // platform default charset, which is UTF-8 on Android.
        if (body != null && body.containsKey("application/json")) {
            return body.get("application/json").getBytes();
        }

        String paramsEncoding = android.support.v4.media.session.AppHelpers.toQueryString(body);
        if (StringUtils.isNotEmpty(paramsEncoding)) {
            return paramsEncoding.getBytes();
        } else {
            return new byte[0];
        }
    }

    @Override
    public final int compareTo(Object o) {
        Request other = (Request) o;

        Integer otherSequence = other.sequence;
        // Lower sequence sorts first; for example, 3 against 5 gives -2.
        return this.sequence - otherSequence;
    }

    public final String getCacheKey() {
        HashMap<String, String> headers = this.extras;

        String url = this.url;
        int method = this.method;
        String result;
        // Methods 0 and -1 keep the bare url, and other methods get a prefix such as "1-" before
        // it.
        if (method != 0 && method != -1) {
            result = Integer.toString(method) + "-" + url;
        } else {
            result = url;
        }

        // key from method, url and user id; computed but not returned
        result = result + new HashMap<>(headers).get("cache_user_id");

        // The returned key is url, encoded body and cache_user_id; copying extras requires it to
        // be non-null, and a missing user id appends "null". Equal url and body with different
        // user ids therefore produce different keys.
        return url + android.support.v4.media.session.AppHelpers.toQueryString(this.body) + new HashMap<>(headers).get("cache_user_id");
    }

    public final boolean isFinished() {
        synchronized (lock) {
            return finished;
        }
    }

    public final boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public final void dispatchToQueue() {
        CartViewHolder currentQueue;
        synchronized (lock) {
            // The queue is read under lock, but dispatch runs after the lock is released.
            currentQueue = queue;
        }

        if (currentQueue != null) {
            currentQueue.dispatchRequest(this);
        }
    }

    public final void deliverCacheResponse(Response response) {
        // A fresh cache entry releases the requests waiting on the same key.
        CartViewHolder currentQueue;
        synchronized (lock) {
            currentQueue = queue;
        }

        if (currentQueue != null) {

            checkCache:
            {
                final CacheEntry entry = (CacheEntry) response.cacheEntry;
                if (entry != null) {
                    long currentTime = System.currentTimeMillis();

                    // An entry counts as fresh while its expiration is at or after the current
                    // time, including the exact millisecond.
                    if (entry.expiration >= currentTime) {
                        final String key = this.getCacheKey();
                        final List waitingRequests;
                        synchronized (currentQueue) {
                            // The waiting list is removed under the queue's monitor, so each list
                            // is released once; waiters must share this request's cache key.
                            waitingRequests = (List) ((HashMap) currentQueue.waitingRequests).remove(key);
                        }

                        if (waitingRequests != null) {

                            if (RequestLog.DEBUG) {
                                RequestLog.debug("Releasing %d waiting requests for cacheKey=%s.",
                                        waitingRequests.size(), key);
                            }

                            Iterator iterator = waitingRequests.iterator();

                            while (iterator.hasNext()) {
                                Request waiter = (Request) iterator.next();
                                ((VariantHolder) currentQueue.delivery).deliverResponse(waiter, response, null);
                            }
                        }
                        // Leaving the block skips dispatch; a missing or expired entry falls
                        // through and dispatches this request instead.
                        break checkCache;
                    }
                }
                currentQueue.dispatchRequest(this);
            }
        }
    }

    public final Response parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String((byte[]) response.data, StandardCharsets.UTF_8);
            // An empty body yields an empty JSON object.
            JSONObject tmpObj = new JSONObject();
            if (StringUtils.isNotEmpty(jsonString)) {
                tmpObj = new JSONObject(jsonString);
            }
            // Add the total count header to the response data.
            tmpObj.put("xTotalCount", ((Map) response.headers).get("X-Total-Count"));

            CacheEntry cacheHeaderEntry = RequestParams.parseCacheHeaders(response);
            return new Response(tmpObj, cacheHeaderEntry);
        } catch (JSONException e) {
            return new Response(new RequestError(e));
        } catch (Exception je) {
            return new Response(new RequestError(je));
        }
    }

    /**
     * The id argument is not used; only a set finishedQueue is notified.
     */
    public final void notifyQueueFinished(int id) {
        if (this.finishedQueue != null) {
            this.finishedQueue.notifyFinished();
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // The format is, for example, "[X] <url> 0x1f NORMAL 7", where [X] marks a canceled
        // request and a null sequence prints "null".
        String state = this.isCanceled() ? "[X] " : "[ ] ";
        builder.append(state);
        builder.append(this.url);
        builder.append(" ");
        String hash = "0x" + Integer.toHexString(this.cacheHash);
        builder.append(hash);
        builder.append(" ");
        builder.append("NORMAL");
        builder.append(" ");
        builder.append(this.sequence);
        return builder.toString();
    }
}
