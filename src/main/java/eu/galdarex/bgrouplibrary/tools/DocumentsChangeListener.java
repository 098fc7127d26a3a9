/*
 * Callback with no arguments for being told that documents changed.
 */
package eu.galdarex.bgrouplibrary.tools;

public interface DocumentsChangeListener {
    void onDocumentsChanged();
}
