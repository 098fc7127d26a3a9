/*
 * Builds the app's dialogs with a fluent builder. The title, message, cancelable flag and
 * listeners are kept in params, and they reach the base builder only inside create. Button, view,
 * item and resource-title setters go straight to the base builder. Inherited show calls the
 * overridden create, and showDialog calls show, so params are applied whichever way the dialog is
 * made. A value written on params directly counts the same as one given through a setter.
 */
package app.appcompat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * AlertDialog.Builder whose setters return this type, with the title, message, cancelable flag and
 * dismiss and key listeners also settable through {@link #params} before the dialog is created.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    /**
     * Public so callers can fill in the dismiss and key listeners, which have no setter in this
     * class. Its values are read only when create runs.
     */
    public final Params params = new Params();

    public static final class Params {
        public CharSequence title;
        public CharSequence message;
        /**
         * True by default, so the dialog can be cancelled unless setCancelable(false) or this
         * field says otherwise. create always passes the value on.
         */
        public boolean cancelable = true;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;
    }

    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public AlertDialogBuilder setTitle(CharSequence title) {
        // Held back from the base builder until create. When both are set, a text title given here
        // wins over a resource title from setTitle(int), because create applies it last.
        params.title = title;
        return this;
    }

    @Override
    public AlertDialogBuilder setTitle(int titleId) {
        super.setTitle(titleId);
        return this;
    }

    @Override
    public AlertDialogBuilder setCustomTitle(View customTitleView) {
        super.setCustomTitle(customTitleView);
        return this;
    }

    @Override
    public AlertDialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    @Override
    public AlertDialogBuilder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    @Override
    public AlertDialogBuilder setView(View view) {
        super.setView(view);
        return this;
    }

    @Override
    public AlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        super.setItems(items, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    /**
     * Goes through the overridden setPositiveButton, so it acts the same as calling that directly.
     */
    public AlertDialogBuilder setPositiveButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public AlertDialogBuilder setNegativeButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    /** Adds the neutral button. */
    public AlertDialogBuilder setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(text, listener);
        return this;
    }

    @Override
    public AlertDialog create() {
        if (params.title != null) {
            super.setTitle(params.title);
        }
        // Passed even when null, so it replaces any message that was set on the base builder
        // directly.
        super.setMessage(params.message);
        // Null listeners are skipped, which leaves any listener set on the base builder in place.
        if (params.onDismissListener != null) {
            super.setOnDismissListener(params.onDismissListener);
        }
        if (params.onKeyListener != null) {
            super.setOnKeyListener(params.onKeyListener);
        }
        super.setCancelable(params.cancelable);
        return super.create();
    }

    public AlertDialog showDialog() {
        return show();
    }
}
