package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.common.ActionCallback;
import app.common.CancelListener;
import app.common.RetryCancelClickListener;

import eu.galdarex.bgrouplibrary.repository.RepositoryError;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

/**
 * The app's message and error dialogs. A button is added only when it has a listener or a text;
 * with neither, a plain message gets a localized OK button.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static AlertDialog showDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener positiveListener, String positiveText,
                                         DialogInterface.OnClickListener negativeListener, String negativeText,
                                         DialogInterface.OnClickListener neutralListener, String neutralText,
                                         DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
        if (context == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setOnCancelListener(cancelListener);
        if (positiveListener != null || positiveText != null || (negativeListener == null && neutralListener == null)) {
            builder.setPositiveButton(positiveText != null ? positiveText : localize("common_ok"), positiveListener);
        }
        if (negativeListener != null || negativeText != null) {
            builder.setNegativeButton(negativeText != null ? negativeText : localize("common_cancel"), negativeListener);
        }
        if (neutralListener != null || neutralText != null) {
            builder.setNeutralButton(neutralText != null ? neutralText : localize("common_retry"), neutralListener);
        }
        return builder.show();
    }

    /**
     * An error message under the localized error title with an OK button; a cancel listener adds a
     * cancel button.
     */
    public static AlertDialog showErrorDialog(Context context, String message,
                                              DialogInterface.OnClickListener okListener,
                                              DialogInterface.OnClickListener cancelListener) {
        return showDialog(context, localize("common_error"), message, okListener, localize("common_ok"),
                cancelListener, null, null, null, null, true);
    }

    /**
     * A message with one OK button; the callback learns CLOSE on OK and CANCEL on back.
     */
    public static AlertDialog showMessage(Context context, String message, String title, ActionCallback callback) {
        return showDialog(context, title, message, new RetryCancelClickListener(null, callback, 0), null,
                null, null, null, null, new CancelListener(callback), true);
    }

    /**
     * The error's own message, else the given default, else the localized common error.
     */
    public static AlertDialog showRepositoryError(Context context, RepositoryError error, String defaultMessage,
                                                  ActionCallback callback) {
        String message = error != null && error.message != null && !error.message.isEmpty() ? error.message
                : defaultMessage != null ? defaultMessage : localize("common_error_default_message");
        return showMessage(context, message, null, callback);
    }

    private static String localize(String key) {
        return LocalizationManager.localize(key).toString();
    }
}
