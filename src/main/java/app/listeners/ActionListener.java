/*
 * Declares three no-argument callbacks for implementers to act on.
 */
package app.listeners;

public abstract interface ActionListener {
    public abstract void onLoading();

    public abstract void onError();

    public abstract void onDismiss();

}
