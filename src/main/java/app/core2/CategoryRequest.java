package app.core2;

import android.os.Bundle;

import app.resolver.ToastMessage;
import push.BookmarkItem;

public final class CategoryRequest extends ToastMessage {
    public final String categoryId;

    /**
     * Title and body fall back to empty strings when the bookmark has none.
     */
    public CategoryRequest(BookmarkItem bookmarkItem) {
        super(bookmarkItem.getTitleAndBody() != null ? (String) bookmarkItem.getTitleAndBody().first : "", bookmarkItem.getTitleAndBody() != null ? (String) bookmarkItem.getTitleAndBody().second : "", 3);
        this.categoryId = (String) bookmarkItem.getData().get("categoryId");
    }

    public CategoryRequest(Bundle bundle) {
        // Built from a Bundle, the title and body are always empty.
        super("", "", 3);
        this.categoryId = bundle.getString("categoryId");
    }
}
