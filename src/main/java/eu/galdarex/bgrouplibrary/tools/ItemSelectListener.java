/*
 * Receives the DialogOption picked in a dialog, or a dismissal marker.
 */
package eu.galdarex.bgrouplibrary.tools;

public interface ItemSelectListener {
    void onItemSelected(DialogOption option);
}
