package app.core2;

import android.os.Bundle;

import app.resolver.ToastMessage;
import push.BookmarkItem;

/**
 * Both constructors read the baseProduct key. Only the bookmark form supplies a title and body,
 * with empty strings as fallback.
 */
public final class BaseProductRequest extends ToastMessage {
    public final String baseProduct;

    public BaseProductRequest(BookmarkItem bookmarkItem) {
        super(bookmarkItem.getTitleAndBody() != null ? (String) bookmarkItem.getTitleAndBody().first : "", bookmarkItem.getTitleAndBody() != null ? (String) bookmarkItem.getTitleAndBody().second : "", 3);
        this.baseProduct = (String) bookmarkItem.getData().get("baseProduct");
    }

    public BaseProductRequest(Bundle bundle) {
        super("", "", 3);
        this.baseProduct = bundle.getString("baseProduct");
    }
}
