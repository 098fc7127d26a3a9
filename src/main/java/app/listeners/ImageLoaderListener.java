/*
 * A marker interface with no methods; implementing it adds no behavior.
 */
package app.listeners;

public abstract interface ImageLoaderListener {
}
