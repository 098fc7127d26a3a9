/*
 * Shared validation patterns and a one-hour time constant.
 */
package app.common;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public abstract class ValidationConstants {

    /**
     * The local part and the domain may use ASCII letters, digits and listed symbols, plus ä, ö
     * and ü in both cases. A final dot must be followed by 2 to 64 letters.
     */
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Z0-9a-z\u00e4\u00c4\u00f6\u00d6\u00fc\u00dc.!#$%&*/=?^_`{}~+-]+@[A-Za-z0-9\u00e4\u00c4\u00f6\u00d6\u00fc\u00dc.-]+\\." +
            "[A-Za-z\u00e4\u00c4\u00f6\u00d6\u00fc\u00dc]{2,64}$");

    /**
     * Three or more of any characters other than line terminators.
     */
    public static final Pattern MIN_LENGTH_PATTERN = Pattern.compile("^.{3,}$");

    /**
     * Equals 3,600,000 milliseconds.
     */
    public static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
}
