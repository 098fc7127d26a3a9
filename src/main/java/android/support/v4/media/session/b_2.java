package android.support.v4.media.session;

import android.content.Context;
import android.content.DialogInterface;

import com.hybris.mobile.lib.http.error.ErrorList;

import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

/**
 * The app's dialog helpers, merged by the shrinker into this class: each shows an AlertDialog in
 * the app's dialog theme.
 */
public final class b_2 {
    private b_2() {
    }

    /** {@link ColumnIndexUtils#showAlertDialog}. */
    public static void l0(Context context, String title, String message,
                          DialogInterface.OnClickListener positiveListener, String positiveLabel,
                          DialogInterface.OnClickListener negativeListener, String negativeLabel,
                          DialogInterface.OnClickListener neutralListener, String neutralLabel,
                          DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        ColumnIndexUtils.showAlertDialog(context, title, message, positiveListener, positiveLabel, negativeListener,
                negativeLabel, neutralListener, neutralLabel, dismissListener, cancelable);
    }

    /** {@link ColumnIndexUtils#showErrorDialog}. */
    public static void k0(Context context, String message, DialogInterface.OnClickListener okListener,
                          DialogInterface.OnClickListener cancelListener) {
        ColumnIndexUtils.showErrorDialog(context, message, okListener, cancelListener);
    }

    /**
     * An error dialog for a backend error: an ErrorList shows its first message, anything else its
     * text.
     */
    public static void i0(Context context, Object error, DialogInterface.OnClickListener okListener) {
        j0(context, error, okListener, null);
    }

    /** As {@link #i0}, with a listener for a cancel button. */
    public static void j0(Context context, Object error, DialogInterface.OnClickListener okListener,
                          DialogInterface.OnClickListener cancelListener) {
        String message;
        if (error instanceof ErrorList && !((ErrorList) error).getErrors().isEmpty()) {
            message = ((ErrorList) error).getErrors().get(0).getMessage();
        } else {
            message = error == null ? LocalizationManager.localize("common_error").toString() : error.toString();
        }
        k0(context, message, okListener, cancelListener);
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

    /**
     * The instant (milliseconds since the epoch) as a date in the device's date format.
     */
    public static String T(Context context, long millis) {
        return android.text.format.DateFormat.getDateFormat(context).format(new java.util.Date(millis));
    }

    /**
     * The map as URL query text, each key and value encoded as UTF-8 and joined by "=" and "&";
     * an empty string for a null or empty map.
     */
    public static String b0(java.util.Map params) {
        StringBuilder encoded = new StringBuilder();
        if (params != null) {
            try {
                for (Object entry : params.entrySet()) {
                    java.util.Map.Entry e = (java.util.Map.Entry) entry;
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
