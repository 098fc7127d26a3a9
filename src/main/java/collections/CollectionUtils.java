package collections;

import java.util.Collection;
import java.util.Iterator;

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
}
