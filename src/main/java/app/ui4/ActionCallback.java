/*
 * Callback pair for an outcome that is either accepted or rejected.
 */
package app.ui4;

public interface ActionCallback {
    void onAccepted();

    void onRejected();
}
