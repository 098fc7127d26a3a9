package text;

/**
 * Null-safe checks and small operations on strings and other char sequences.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    /** Whether the value is null, empty or only whitespace. */
    public static boolean isBlank(CharSequence value) {
        if (value == null) {
            return true;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence value) {
        return !isBlank(value);
    }

    /** Whether the value holds a character other than whitespace. */
    public static boolean hasText(CharSequence value) {
        return !isBlank(value);
    }

    /** Whether the value is neither null nor empty. */
    public static boolean hasValue(CharSequence value) {
        return !isEmpty(value);
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return isEmpty(value);
    }

    /** Equal contents; two nulls are equal. */
    public static boolean areEqual(CharSequence a, CharSequence b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.toString().contentEquals(b);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return areEqual(a, b);
    }

    /** Replaces every occurrence of target, ignoring case when asked. */
    public static String replace(String value, String target, String replacement, boolean ignoreCase) {
        if (!ignoreCase) {
            return value.replace(target, replacement);
        }
        return java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(target),
                java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE)
                .matcher(value).replaceAll(java.util.regex.Matcher.quoteReplacement(replacement));
    }

    /** The value's text, or "" for null. */
    public static String toSafeString(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The text repeated count times; "" for a count below 1. */
    public static String repeat(int count, String text) {
        return count < 1 ? "" : text.repeat(count);
    }
}
