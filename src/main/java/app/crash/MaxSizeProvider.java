/*
 * Supplies a fixed maximum size, Integer.MAX_VALUE shifted right once, which is 1073741823.
 */
package app.crash;

public final class MaxSizeProvider {

    public int getMaxSize() {
        return Integer.MAX_VALUE >> 1;
    }
}
