/*
 * Callback through which a picker reports messages and toggles a loading indicator.
 */
package app.handlers;

public interface PickerStateListener {
    void showMessage(String message);

    void showLoading();

    void hideLoading();
}
