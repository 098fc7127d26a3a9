package android.support.v4.media.session;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.hybris.mobile.lib.http.error.ErrorList;

import app.common.ActionCallback;

import dialogs.DialogUtils;

import eu.galdarex.bgrouplibrary.repository.GenericBackendError;
import eu.galdarex.bgrouplibrary.repository.RepositoryError;

import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

/**
 * The app's dialog helpers and its query text encoding, merged by the shrinker into this class;
 * the dialogs are {@link DialogUtils}'s.
 */
public final class AppHelpers {
    private AppHelpers() {
    }

    /** {@link DialogUtils#showDialog}. */
    public static void showDialog(Context context, String title, String message,
                                  DialogInterface.OnClickListener positiveListener, String positiveLabel,
                                  DialogInterface.OnClickListener negativeListener, String negativeLabel,
                                  DialogInterface.OnClickListener neutralListener, String neutralLabel,
                                  DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        AlertDialog dialog = DialogUtils.showDialog(context, title, message, positiveListener, positiveLabel,
                negativeListener, negativeLabel, neutralListener, neutralLabel, null, cancelable);
        if (dialog != null && dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
    }

    /** As {@link #showErrorMessage(Context, Object, String, ActionCallback)}, with no default message. */
    public static String showErrorMessage(Context context, Object error, ActionCallback callback) {
        return showErrorMessage(context, error, null, callback);
    }

    /**
     * The message dialog for a backend error ({@link DialogUtils#showMessage}): a repository error
     * or a text shows its message, an ErrorList (a backend error's too) its first message; without
     * one the default message shows, else the localized default error. Returns the message shown.
     */
    public static String showErrorMessage(Context context, Object error, String defaultMessage, ActionCallback callback) {
        String message = null;
        if (error instanceof GenericBackendError) {
            error = ((GenericBackendError) error).errorList;
        }
        if (error instanceof RepositoryError) {
            message = ((RepositoryError) error).message;
        } else if (error instanceof ErrorList && !((ErrorList) error).getErrors().isEmpty()) {
            message = ((ErrorList) error).getErrors().get(0).getMessage();
        } else if (error instanceof CharSequence) {
            message = error.toString();
        }
        if (message == null || message.isEmpty()) {
            message = defaultMessage != null ? defaultMessage
                    : LocalizationManager.localize("common_error_default_message").toString();
        }
        DialogUtils.showMessage(context, message, null, callback);
        return message;
    }

    /**
     * The map as URL query text, each key and value encoded as UTF-8 and joined by "=" and "&"
     * (entries without a value are left out);
     * an empty string for a null or empty map.
     */
    public static String toQueryString(java.util.Map params) {
        StringBuilder encoded = new StringBuilder();
        if (params != null) {
            try {
                for (Object entry : params.entrySet()) {
                    java.util.Map.Entry e = (java.util.Map.Entry) entry;
                    // a parameter without a value is left out (the bookmark creation's unset article)
                    if (e.getValue() == null) {
                        continue;
                    }
                    if (encoded.length() > 0) {
                        encoded.append('&');
                    }
                    encoded.append(java.net.URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8"));
                    encoded.append('=');
                    encoded.append(java.net.URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new RuntimeException("Encoding not supported: UTF-8", e);
            }
        }
        return encoded.toString();
    }
}
