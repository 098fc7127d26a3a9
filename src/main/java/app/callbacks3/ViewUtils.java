/*
 * Gathers stateless static helpers for string building, mode parsing, set filling and integer
 * scaling; none keeps state between calls.
 */
package app.callbacks3;

import java.util.HashSet;

/**
 * The app's small string and parsing helpers that the shrinker outlined into one class. The
 * outlined helpers of library code (ConstraintLayout anchors, fragment view states, protobuf sizes,
 * ML Kit and Firebase encoder annotations, binder parcels) are in LibraryViewUtils.
 */
public abstract class ViewUtils {
    /**
     * Maps exactly "HISTORY" to 1 and "APPROVAL" to 2, case-sensitively; null throws
     * NullPointerException and any other name throws IllegalArgumentException with the name
     * appended to the message.
     */
    public static int parseMode(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("HISTORY")) {
            return 1;
        }
        if (name.equals("APPROVAL")) {
            return 2;
        }
        throw new IllegalArgumentException("No enum constant eu.galdarex.bgrouplibrary.activities.order.OrderListActivity.Mode.".concat(name));
    }

    /**
     * The class is appended through its toString, so String.class with prefix "t: " gives "t:
     * class java.lang.String".
     */
    public static String concatClass(Class clazz, String prefix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(clazz);
        return builder.toString();
    }

    public static String concatWithInts(String prefix, int first, int second, String separator) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        return builder.toString();
    }

    public static String concatFour(String first, String second, String third, String fourth) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    /**
     * Mutates the caller's builder and returns its full content, not only the appended part.
     */
    public static String appendIntChar(StringBuilder builder, int value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendLongString(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Appending rather than passing text to the constructor means a null text yields "null"
     * instead of throwing.
     */
    public static StringBuilder newBuilder(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    /**
     * HashSet drops duplicates, so the set grows by fewer than four when arguments repeat or are
     * already present.
     */
    public static void addAll4(HashSet set, String first, String second, String third, String fourth) {
        set.add(first);
        set.add(second);
        set.add(third);
        set.add(fourth);
    }

    /**
     * Multiplies before dividing, truncating toward zero: (7, 3, 2, 1) gives 21 / 2 = 10, plus 1 =
     * 11; a zero denominator throws ArithmeticException.
     */
    public static int scaleWithOffset(int value, int numerator, int denominator, int offset) {
        return (value * numerator) / denominator + offset;
    }
}
