/*
 * Holds a static debug flag and a descending table of scale steps.
 */
package app.listeners;

public abstract class ScanConfig {
    public static boolean debugMode = false;
    public final static int[] scaleSteps = {50, 25, 10, 5, 3, 2};
}
