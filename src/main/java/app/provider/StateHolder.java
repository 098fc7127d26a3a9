package app.provider;

import androidx.appcompat.app.AlertDialog;

/**
 * Holds one AlertDialog in a public mutable field; null until assigned.
 */
public final class StateHolder {
    public AlertDialog state;
}
