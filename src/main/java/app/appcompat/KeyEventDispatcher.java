/*
 * Adapter that lets the androidx key-dispatch helper call the owner's superclass dispatchKeyEvent
 * through superDispatchKeyEvent.
 */
package app.appcompat;

import android.view.KeyEvent;

public final class KeyEventDispatcher implements androidx.core.view.KeyEventDispatcher.Component {

    public final AppCompatActivityBase owner;

    public KeyEventDispatcher(AppCompatActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return owner.superDispatchKeyEvent(event);
    }
}
