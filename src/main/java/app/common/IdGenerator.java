/*
 * Hands out increasing int ids from one shared atomic counter; the first call returns 1.
 */
package app.common;

import java.util.concurrent.atomic.AtomicLong;

public final class IdGenerator {
    public static final IdGenerator instance;
    public AtomicLong counter;

    static {
        IdGenerator generator = new IdGenerator();
        generator.counter = new AtomicLong(0);
        instance = generator;
    }

    /**
     * incrementAndGet keeps ids distinct across threads. The long is narrowed to int, so values
     * past Integer.MAX_VALUE wrap around to negative numbers.
     */
    public static int nextId() {
        return (int) instance.counter.incrementAndGet();
    }
}
