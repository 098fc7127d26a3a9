package app.request;

import android.content.Context;

import app.common.ErrorJsonBuilder;

import eu.galdarex.bgrouplibrary.tools.RequestParams;

/**
 * What sendRequest works with: the context, the request queues (default and price) and the builder
 * of the JSON error bodies that are delivered when there is no connection.
 */
public final class RequestManager {

    public final Context context;

    public final RequestParams queues;

    public final ErrorJsonBuilder errorJsonBuilder;

    public RequestManager(Context context, RequestParams queues, ErrorJsonBuilder errorJsonBuilder) {
        this.context = context;
        this.queues = queues;
        this.errorJsonBuilder = errorJsonBuilder;
    }
}
