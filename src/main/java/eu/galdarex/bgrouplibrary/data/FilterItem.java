/*
 * Contract for any item that can render itself as a filter string.
 */
package eu.galdarex.bgrouplibrary.data;

public interface FilterItem {
  String getFilterString();
}
