package app.core2;

import android.os.Bundle;

import app.resolver.ToastMessage;
import push.BookmarkItem;

/**
 * searchPage comes from the same key in either source. The Bundle form leaves the title and body
 * empty.
 */
public final class SearchRequest extends ToastMessage {
    public final String searchPage;

    public SearchRequest(BookmarkItem bookmarkItem) {
        super(bookmarkItem.getTitleAndBody() != null ? (String) bookmarkItem.getTitleAndBody().first : "", bookmarkItem.getTitleAndBody() != null ? (String) bookmarkItem.getTitleAndBody().second : "", 3);
        this.searchPage = (String) bookmarkItem.getData().get("searchPage");
    }

    public SearchRequest(Bundle bundle) {
        super("", "", 3);
        this.searchPage = bundle.getString("searchPage");
    }
}
