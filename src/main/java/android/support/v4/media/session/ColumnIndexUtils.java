package android.support.v4.media.session;

import android.content.Context;
import android.content.DialogInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.appcompat.AlertDialogBuilder;

import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

/**
 * The app's dialog and date helpers: each dialog is an AlertDialog in the app's dialog theme, each
 * date is shown in the device's short date format.
 */
public final class ColumnIndexUtils {
    private ColumnIndexUtils() {
    }

    /**
     * A dialog with title and message and up to three buttons; a button shows only when its label
     * is given.
     */
    public static void showAlertDialog(Context context, String title, String message,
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
    public static void showErrorDialog(Context context, String message, DialogInterface.OnClickListener okListener,
                                       DialogInterface.OnClickListener cancelListener) {
        showAlertDialog(context, LocalizationManager.localize("common_error").toString(), message,
                okListener, LocalizationManager.localize("common_ok").toString(),
                cancelListener, cancelListener == null ? null : LocalizationManager.localize("common_cancel").toString(),
                null, null, null, true);
    }

    /**
     * The date of a date picker ("day.month.year") in the device's short date format; text that is
     * no such date comes back as it is.
     */
    public static String formatDate(Context context, String date) {
        try {
            return formatDate(context, new SimpleDateFormat("d.M.yyyy", Locale.ROOT).parse(date).getTime());
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** A point in time (milliseconds) in the device's short date format; none gives an empty text. */
    public static String formatDate(Context context, Long millis) {
        return millis == null ? "" : android.text.format.DateFormat.getDateFormat(context).format(new Date(millis));
    }
}
