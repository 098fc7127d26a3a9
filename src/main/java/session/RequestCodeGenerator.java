package session;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out request codes for startActivityForResult and permission requests, each one once.
 */
public final class RequestCodeGenerator {
    private static final AtomicInteger next = new AtomicInteger(1000);

    private RequestCodeGenerator() {
    }

    public static int next() {
        return next.getAndIncrement();
    }
}
