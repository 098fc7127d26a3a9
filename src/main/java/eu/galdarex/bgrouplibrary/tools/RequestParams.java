package eu.galdarex.bgrouplibrary.tools;

/**
 * Holder that the app hands along with a request and the objects around it. What it holds depends
 * on how it is made:
 * <ul>
 * <li>{@code new RequestParams(15, Response.class, ErrorList.class)}: one backend request; the
 * answer is parsed into {@link #first} and an error answer into {@link #second}.</li>
 * <li>{@code new RequestParams(kind)}: a holder whose fields are filled afterwards (the request
 * queues of the service, a link in a chain through {@link #next} and {@link #value}).</li>
 * <li>{@code new RequestParams(a, b)}: a pair, such as the owning activity and its listener.</li>
 * </ul>
 */
public final class RequestParams {

    public final int kind;

    public Object first;

    public Object second;

    /** The queue for ordinary requests and the one for price requests, filled by the service. */
    public Object defaultQueue;

    public Object priceQueue;

    /** The two queues that a user session cancels its requests on. */
    public Object primaryQueue;

    public Object secondaryQueue;

    /** The two preference stores that settings storage reads and writes. */
    public Object primaryStore;

    public Object secondaryStore;

    public Object next;

    public Object value;

    public RequestParams(int kind) {
        this.kind = kind;
    }

    public RequestParams(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public RequestParams(Object first, Object second) {
        this(0, first, second);
    }

    /** The class that a successful answer is parsed into. */
    public Class<?> getResponseClass() {
        return (Class<?>) first;
    }

    /** The class that an error answer is parsed into. */
    public Class<?> getErrorClass() {
        return (Class<?>) second;
    }

    /** The activity of a pair made with the activity first. */
    public Object getActivity() {
        return first;
    }
}
