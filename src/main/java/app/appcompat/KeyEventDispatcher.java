package app.appcompat;

import android.view.KeyEvent;

/**
 * Forwards key events to the activity's base dispatch, so its dispatchKeyEvent override is not
 * re-entered.
 */
public final class KeyEventDispatcher implements u0.j_2 {

    public final AppCompatActivityBase owner;

    public KeyEventDispatcher(AppCompatActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public final boolean x(KeyEvent event) {
        return owner.superDispatchKeyEvent(event);
    }
}
