/*
 * Each thread drains one of a ScanDao's priority queues. The kind 0 thread only moves requests to
 * the network queue; other kinds turn each request into an OkHttp call. A request goes through the
 * cancel check, header and body building, execution, the status and parse checks and an optional
 * disk cache write. Every outcome is then posted to the main looper as a ResponseDeliveryRunnable.
 * The queues and the disk cache are shared with the code that fills them through the ScanDao.
 */
package app.net2;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

import app.callbacks2.ScanDao;
import app.cache.DiskCache;
import app.delivery.ResponseDeliveryRunnable;
import app.http.CacheEntry;
import app.http.RequestError;
import app.network.NetworkResponse;
import app.response.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Takes the requests of a queue (kind 0 the cache queue, any other kind the network queue) and, for
 * the network queue, sends them with the queue's HTTP client. A parsed answer goes to the request's
 * delivery, a failure to its error listener, both on the main thread.
 */
public final class NetworkDispatcher extends Thread {
    public final ScanDao queue;
    public final OkHttpClient client;
    public final int kind;
    /**
     * All deliveries, successful or failed, are posted through this handler, so listeners run on
     * the main thread and never on this worker.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetworkDispatcher(ScanDao queue, OkHttpClient client, int kind) {
        this.queue = queue;
        this.client = client;
        this.kind = kind;
        // As a daemon, the endless loop does not keep the runtime alive on its own.
        setDaemon(true);
    }

    @Override
    public void run() {
        // The queue is chosen once, so a thread keeps its kind for its whole life.
        PriorityBlockingQueue source = (PriorityBlockingQueue) (kind == 0 ? queue.cacheQueue : queue.networkQueue);
        while (true) {
            Request request;
            try {
                request = (Request) source.take();
            } catch (InterruptedException e) {
                // An interrupt while waiting is the only way out of the loop.
                return;
            }
            if (kind == 0) {
                // sendRequest has already answered from the disk cache, so the request goes on to the
                // network.
                request.addMarker("cache-queue-take");
                ((PriorityBlockingQueue) queue.networkQueue).add(request);
            } else {
                perform(request);
            }
        }
    }

    private void perform(final Request request) {
        request.addMarker("network-queue-take");
        // A cancelled request is finished with a marker and never sent, and nothing is posted for
        // it.
        if (request.isCanceled()) {
            request.finish("network-discard-cancelled");
            return;
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url);
        for (Map.Entry<String, String> header : request.extras.entrySet()) {
            // Null values and the cache_user_id entry stay out of the HTTP headers.
            if (header.getValue() != null && !"cache_user_id".equals(header.getKey())) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // The JSON content type is used when the body map holds an application/json key. Otherwise
        // the body is form encoded.
        boolean json = request.body != null && request.body.containsKey("application/json");
        RequestBody body = RequestBody.create(request.getBody(),
                MediaType.get(json ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=UTF-8"));
        // The body is built for every method but only attached for 1 (POST), 2 (PUT) and 7
        // (PATCH). For example, 3 sends DELETE without a body and 5 falls through to GET.
        switch (request.method) {
            case 1: builder.post(body); break;
            case 2: builder.put(body); break;
            case 3: builder.delete(); break;
            case 4: builder.head(); break;
            case 7: builder.patch(body); break;
            default: builder.get(); break;
        }
        // Try-with-resources closes the response on every path, including the early returns after
        // an error.
        try (okhttp3.Response answer = client.newCall(builder.build()).execute()) {
            Map<String, String> headers = new HashMap<>();
            for (String name : answer.headers().names()) {
                headers.put(name, answer.header(name));
            }
            // A missing body becomes an empty array. Each header name keeps only the value
            // OkHttp's header() returns.
            NetworkResponse network = new NetworkResponse(answer.code(), answer.body() != null ? answer.body().bytes() : new byte[0], headers);
            // Any status outside 200 to 299, for example 304 or 404, is reported as an error
            // without parsing.
            if (answer.code() < 200 || answer.code() > 299) {
                deliverError(request, new RequestError(network));
                return;
            }
            Response parsed = request.parseNetworkResponse(network);
            if (!parsed.isSuccess()) {
                deliverError(request, parsed.error);
                return;
            }
            // The cache is written only when the request asks for caching and the parser produced
            // an entry, and this happens before delivery is posted.
            if (request.shouldCache && parsed.cacheEntry != null) {
                ((DiskCache) queue.cache).put(request.getCacheKey(), (CacheEntry) parsed.cacheEntry);
            }
            mainHandler.post(new ResponseDeliveryRunnable(request, parsed, null));
        } catch (IOException e) {
            deliverError(request, new RequestError(e));
        }
    }

    /**
     * An error is wrapped in a Response so that it takes the same main-thread delivery path as a
     * success.
     */
    private void deliverError(Request request, RequestError error) {
        mainHandler.post(new ResponseDeliveryRunnable(request, new Response(error), null));
    }
}
