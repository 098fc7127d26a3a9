package app.http;

import android.util.Log;

import java.util.Locale;

/**
 * Debug output of the request queue, on when the "Volley" log tag is verbose.
 */
public final class RequestLog {
    public static final boolean DEBUG = Log.isLoggable("Volley", Log.VERBOSE);

    public static void debug(String format, Object... args) {
        Log.d("Volley", String.format(Locale.US, format, args));
    }
}
