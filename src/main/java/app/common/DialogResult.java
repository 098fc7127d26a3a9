/*
 * Outcomes passed to an ActionCallback when a dialog is answered or cancelled.
 */
package app.common;

public enum DialogResult {
    RETRY,
    CLOSE,
    CANCEL;

    DialogResult() {
    }
}
