/*
 * Grid span rules selected by kind; kinds other than 0 and 1 give every item one span with the
 * default index.
 */
package app.ui3;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final int kind;

    public SpanSizeLookup(int kind) {
        this.kind = kind;
    }

    @Override
    public int getSpanIndex(int i, int spanCount) {
        switch (kind) {
            case 1:
                // Every item has size 1 here, so the index is the position modulo the span count;
                // e.g. position 7 with 3 spans sits at index 1.
                return i % spanCount;
            default:
                return super.getSpanIndex(i, spanCount);
        }
    }

    @Override
    public final int getSpanSize(int i) {
        switch (kind) {
            case 0:
                // Kind 0 gives the first item two spans and every other item one.
                return i == 0 ? 2 : 1;
            default:
                return 1;
        }
    }
}
