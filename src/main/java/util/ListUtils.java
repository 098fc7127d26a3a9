/*
 * Null-safe checks on collections, where a null collection counts as empty and has size 0. The
 * has, isNot and notNull forms all negate isEmpty. The index helpers do no null handling.
 */
package util;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe checks on lists and collections.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(final Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(final Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNullOrEmpty(final Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean hasItems(final Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean notNullOrEmpty(final Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int sizeOf(final Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * No null check: a null list throws NullPointerException, and an empty list gives -1.
     */
    public static int lastIndex(final List<?> list) {
        return list.size() - 1;
    }

    /**
     * Always throws, so a caller gets no value back from it and must still return or throw after
     * the call.
     */
    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
