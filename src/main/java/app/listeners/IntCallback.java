/*
 * Single-method callback that receives a selected position as an int.
 */
package app.listeners;

public interface IntCallback {
    void onIndexSelected(int position);
}
