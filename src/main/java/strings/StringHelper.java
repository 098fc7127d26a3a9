/*
 * Emptiness and blankness checks that treat null as empty; the has and isNot forms only negate
 * them.
 */
package strings;

/**
 * Null-safe text checks.
 */
public final class StringHelper {
    private StringHelper() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Blank means trim() leaves nothing, so only characters up to U+0020 count as whitespace here.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean hasText(CharSequence text) {
        return !isBlank(text);
    }

    public static String copyAndAppendTwo(String base, String first, String second) {
        return base + first + second;
    }
}
