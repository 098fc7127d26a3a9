/*
 * Marker interface with no members; it only tags implementing types.
 */
package app.listeners;

public interface EmptyMarker {
}
