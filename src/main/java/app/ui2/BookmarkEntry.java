/*
 * Holds a label, a raw list of entries and a ProductPage, each in a final field set by the
 * constructor, while the list itself stays mutable.
 */
package app.ui2;

import app.product.ProductPage;

import java.util.ArrayList;

public final class BookmarkEntry {
    public final String label;
    public final ArrayList entries;
    public final ProductPage source;

    public BookmarkEntry(String label, ArrayList entries, ProductPage productPage) {
        this.label = label;
        this.entries = entries;
        this.source = productPage;
    }
}
