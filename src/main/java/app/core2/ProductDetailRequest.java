package app.core2;

import app.resolver.ToastMessage;
import push.BookmarkItem;

/**
 * Built only from a bookmark. Title and body default to empty strings when absent.
 */
public final class ProductDetailRequest extends ToastMessage {
    public final String baseProduct;

    public ProductDetailRequest(BookmarkItem bookmarkItem) {
        super(bookmarkItem.getTitleAndBody() != null ? (String) bookmarkItem.getTitleAndBody().first : "", bookmarkItem.getTitleAndBody() != null ? (String) bookmarkItem.getTitleAndBody().second : "", 3);
        this.baseProduct = (String) bookmarkItem.getData().get("baseProduct");
    }
}
