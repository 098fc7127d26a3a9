package app.core2;

import android.os.Bundle;

import app.resolver.ToastMessage;
import push.BookmarkItem;

public final class CmsPageRequest extends ToastMessage {
    public final String cmsPageId;

    public CmsPageRequest(BookmarkItem bookmarkItem) {
        super(bookmarkItem.getTitleAndBody() != null ? (String) bookmarkItem.getTitleAndBody().first : "", bookmarkItem.getTitleAndBody() != null ? (String) bookmarkItem.getTitleAndBody().second : "", 3);
        this.cmsPageId = (String) bookmarkItem.getData().get("cmsPageId");
    }

    public CmsPageRequest(Bundle bundle) {
        super("", "", 3);
        // The Bundle key is PAGE_ID, not the cmsPageId key read from bookmark data.
        this.cmsPageId = bundle.getString("PAGE_ID");
    }
}
