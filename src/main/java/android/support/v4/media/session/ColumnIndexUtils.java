package android.support.v4.media.session;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's date helpers: each date is shown in the device's short date format (its dialogs are
 * {@link dialogs.DialogUtils}).
 */
public final class ColumnIndexUtils {
    private ColumnIndexUtils() {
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
