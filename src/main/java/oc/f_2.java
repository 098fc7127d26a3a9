package oc;

/**
 * Text checks that the shrinker merged into one class.
 */
public final class f_2 {

    private f_2() {
    }

    /** True for null or "". */
    public static boolean f(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True for a text with at least one character. */
    public static boolean h(CharSequence text) {
        return !f(text);
    }

    /** True for null or a text of whitespace only. */
    public static boolean g(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /** True for a text with at least one character that is not whitespace. */
    public static boolean i(CharSequence text) {
        return !g(text);
    }
}
