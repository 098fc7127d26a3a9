/*
 * Marker type that a bound binder must implement before the scanner connection accepts it.
 */
package eu.galdarex.bgrouplibrary.tools;

public interface ServiceProvider {
}
