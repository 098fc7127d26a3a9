/*
 * Callback with a single hook for a cancelled picker action.
 */
package app.handlers;

public interface PickerActionListener {
    void onCancel();
}
