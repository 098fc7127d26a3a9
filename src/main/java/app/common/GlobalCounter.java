/*
 * Holds one shared AtomicLong, starting at 0, in a static instance created when the class loads.
 */
package app.common;

import java.util.concurrent.atomic.AtomicLong;

public final class GlobalCounter {
    public static final GlobalCounter instance;
    public AtomicLong counter;

    static {
        GlobalCounter counter = new GlobalCounter();
        counter.counter = new AtomicLong(0);
        instance = counter;
    }
}
