/*
 * Holds one shared instance in INSTANCE and declares nothing else.
 */
package app.scheduler;

public final class SharedHolder {
    public static final SharedHolder INSTANCE = new SharedHolder();
}
