package app.listeners;

import eu.galdarex.bgrouplibrary.repository.GiftData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GiftRowsProvider implements k2.b_2 {
    public final Object source;

    public GiftRowsProvider(Object source) {
        this.source = source;
    }

    /**
     * Splits the gift list into rows of at most three gifts.
     */
    public ArrayList chunkGifts() {
        // source must be a List, or the casts below throw. An empty source returns an empty list.
        Object giftsList = this.source;
        ArrayList chunks = new ArrayList();
        List current = new ArrayList();
        int i = 0;
        Iterator iterator = ((Iterable) giftsList).iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            int next = i + 1;
            if (i < 0) {
                ab.k_2.S();
                throw null;
            }
            GiftData gift = (GiftData) element;
            // A full row is flushed only when the next gift arrives. With 7 gifts, two rows of 3
            // are flushed here and the seventh gift starts a new row.
            if (current.size() == 3) {
                chunks.add(current);
                current = new ArrayList();
            }
            current.add(gift);
            // The open row is added only when i equals ab.k_2.O of the source.
            if (i == ab.k_2.O((List) giftsList)) {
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
