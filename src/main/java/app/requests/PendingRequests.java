package app.requests;

import java.util.HashMap;

/**
 * Requests that failed and wait for the user's answer to the error dialog, stored under the name
 * of their call (GET_CART_CALL): retry sends one again, cancel drops it.
 */
public final class PendingRequests {
    private static final PendingRequests INSTANCE = new PendingRequests();

    public final HashMap<String, Object> requests = new HashMap<>();

    public static PendingRequests getInstance() {
        return INSTANCE;
    }
}
