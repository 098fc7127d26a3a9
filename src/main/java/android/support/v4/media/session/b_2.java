package android.support.v4.media.session;

import android.content.Context;
import android.content.DialogInterface;

import app.appcompat.AlertDialogBuilder;

import com.hybris.mobile.lib.http.error.ErrorList;

import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

/**
 * The app's dialog helpers, merged by the shrinker into this class: each shows an AlertDialog in
 * the app's dialog theme.
 */
public final class b_2 {
    private b_2() {
    }

    /**
     * A dialog with title and message and up to three buttons; a button shows only when its label
     * is given.
     */
    public static void l0(Context context, String title, String message,
                          DialogInterface.OnClickListener positiveListener, String positiveLabel,
                          DialogInterface.OnClickListener negativeListener, String negativeLabel,
                          DialogInterface.OnClickListener neutralListener, String neutralLabel,
                          DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context, 2132082984);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        if (positiveLabel != null) {
            builder.setPositiveButton(positiveLabel, positiveListener);
        }
        if (negativeLabel != null) {
            builder.setNegativeButton(negativeLabel, negativeListener);
        }
        if (neutralLabel != null) {
            builder.setNeutralButton(neutralLabel, neutralListener);
        }
        if (dismissListener != null) {
            builder.setOnDismissListener(dismissListener);
        }
        builder.show();
    }

    /**
     * An error message with an OK button; a second listener adds a cancel button.
     */
    public static void k0(Context context, String message, DialogInterface.OnClickListener okListener,
                          DialogInterface.OnClickListener cancelListener) {
        l0(context, LocalizationManager.localize("common_error").toString(), message,
                okListener, LocalizationManager.localize("common_ok").toString(),
                cancelListener, cancelListener == null ? null : LocalizationManager.localize("common_cancel").toString(),
                null, null, null, true);
    }

    /**
     * An error dialog for a backend error: an ErrorList shows its first message, anything else its
     * text.
     */
    public static void i0(Context context, Object error, DialogInterface.OnClickListener okListener) {
        String message;
        if (error instanceof ErrorList && !((ErrorList) error).getErrors().isEmpty()) {
            message = ((ErrorList) error).getErrors().get(0).getMessage();
        } else {
            message = error == null ? LocalizationManager.localize("common_error").toString() : error.toString();
        }
        k0(context, message, okListener, null);
    }

    /**
     * A date given as day.month.year in the device's date format; text that is no such date is
     * returned as it is.
     */
    public static String S(Context context, String date) {
        try {
            java.text.SimpleDateFormat parser = new java.text.SimpleDateFormat("d.M.yyyy", java.util.Locale.ROOT);
            parser.setLenient(false);
            return android.text.format.DateFormat.getDateFormat(context).format(parser.parse(date));
        } catch (java.text.ParseException | NullPointerException e) {
            return date;
        }
    }
}
