package validation;

/**
 * Argument checks with messages that name the checked value.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Returns value, or throws IllegalArgumentException naming it when it is negative. */
    public static int checkNotNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " may not be negative");
        }
        return value;
    }
}
