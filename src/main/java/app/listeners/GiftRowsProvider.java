/*
 * Holds a gift collection and groups it into rows of at most three, returning a list of lists;
 * get() returns the untouched source, not the rows.
 */
package app.listeners;

import eu.galdarex.bgrouplibrary.repository.GiftData;

import com.google.common.base.Supplier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class GiftRowsProvider implements Supplier<Object> {
    public final Object source;

    public GiftRowsProvider(Object source) {
        this.source = source;
    }

    /**
     * Splits the gift list into rows of at most three gifts.
     */
    public ArrayList chunkGifts() {
        // source must be a List of GiftData: it is iterated, cast to List for the last index, and
        // each element is cast to GiftData.
        Object giftsList = this.source;
        ArrayList chunks = new ArrayList();
        List current = new ArrayList();
        int i = 0;
        Iterator iterator = ((Iterable) giftsList).iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            int next = i + 1;
            // i turns negative only after int overflow, past Integer.MAX_VALUE elements, where
            // Kotlin's overflow error is thrown.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            GiftData gift = (GiftData) element;
            // A full row is closed before the next gift starts a new one. Seven gifts give rows of
            // 3, 3 and 1, six give 3 and 3, and an empty list gives no rows.
            if (current.size() == 3) {
                chunks.add(current);
                current = new ArrayList();
            }
            current.add(gift);
            // The open row is added only when i equals the last index of the source.
            if (i == CollectionsKt.getLastIndex((List) giftsList)) {
                chunks.add(current);
            }
            i = next;
        }
        return chunks;
    }

    @Override
    public Object get() {
        return source;
    }
}
