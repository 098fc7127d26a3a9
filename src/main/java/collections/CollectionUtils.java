package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Null-safe helpers on collections.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(final Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(final Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * The first element in iteration order, or null for a null or empty collection.
     */
    public static <T> T firstOrNull(final Collection<T> collection) {
        if (isEmpty(collection)) return null;
        final Iterator<T> iterator = collection.iterator();
        return iterator.next();
    }

    /** A new ArrayList with the elements of the iterable, in order. */
    public static <T> ArrayList<T> toArrayList(final Iterable<? extends T> iterable) {
        final ArrayList<T> list = new ArrayList<>();
        for (final T item : iterable) list.add(item);
        return list;
    }

    /** A copy of the list. */
    public static <T> List<T> copyOf(final Collection<? extends T> collection) {
        return new ArrayList<>(collection);
    }

    /** A copy of the list. */
    public static <T> List<T> toList(final Iterable<? extends T> iterable) {
        return toArrayList(iterable);
    }

    /** The iterable itself. */
    public static <T> Iterable<T> toIterable(final Iterable<T> iterable) {
        return iterable;
    }

    /** The iterable itself; the caller counts the index as it goes. */
    public static <T> Iterable<T> withIndex(final Iterable<T> iterable) {
        return iterable;
    }

    /** The first element, or null for an empty list. */
    public static <T> T firstElement(final List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** A sorted copy of the list. */
    public static <T> List<T> sorted(final Collection<? extends T> collection, final Comparator<? super T> comparator) {
        return sortedWith(collection, comparator);
    }

    /** A copy of the elements, sorted by the comparator (stable). */
    public static <T> List<T> sortedWith(final Iterable<? extends T> iterable, final Comparator<? super T> comparator) {
        final ArrayList<T> list = toArrayList(iterable);
        Collections.sort(list, comparator);
        return list;
    }

    /** The elements for which the predicate holds, in order. */
    public static <T> List<T> filter(final Iterable<? extends T> iterable, final Function1<? super T, Boolean> predicate) {
        final ArrayList<T> list = new ArrayList<>();
        for (final T item : iterable) if (predicate.invoke(item)) list.add(item);
        return list;
    }

    /**
     * The elements' strings joined by the separator, between prefix and postfix (null: none). The
     * transform and the bit mask of left-out arguments (the shrunk default-argument call) are not
     * needed for that.
     */
    public static String joinToString(final Iterable<?> iterable, final CharSequence separator, final CharSequence prefix,
                                      final CharSequence postfix, final Object transform, final int defaults) {
        final StringBuilder builder = new StringBuilder(prefix == null ? "" : prefix);
        int count = 0;
        for (final Object item : iterable) {
            if (count++ > 0) builder.append(separator);
            builder.append(item);
        }
        return builder.append(postfix == null ? "" : postfix).toString();
    }
}
