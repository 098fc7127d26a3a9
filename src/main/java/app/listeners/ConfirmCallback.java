/*
 * Declares one no-argument callback; DismissClickListener calls it after closing the cart popup.
 */
package app.listeners;

public abstract interface ConfirmCallback {
    public abstract void onConfirm();

}
