/*
 * Receives the outcome of a dialog as one of the DialogResult values.
 */
package app.common;

public interface ActionCallback {
    void onAction(DialogResult dialogResult);
}
