/*
 * Told when a scanner service connection binds (onBound) or disconnects (onUnbound).
 */
package eu.galdarex.bgrouplibrary.tools;

public interface ServiceBindingListener {
    void onBound();

    void onUnbound();
}
