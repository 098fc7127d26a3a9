/*
 * Empty interface with no methods.
 */
package app.listeners;

public interface SearchCallback {
}
