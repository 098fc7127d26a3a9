package app.core2;

import android.os.Bundle;

import app.resolver.ToastMessage;
import push.BookmarkItem;

public final class ArticleDetailRequest extends ToastMessage {
    public final String articleId;
    public final String articleTitle;
    public final String baseProduct;

    /**
     * Reads baseProduct, articleId and articleTitle from the bookmark data. A key that is absent
     * leaves its field null.
     */
    public ArticleDetailRequest(BookmarkItem bookmarkItem) {
        super(bookmarkItem.getTitleAndBody() != null ? (String) bookmarkItem.getTitleAndBody().first : "", bookmarkItem.getTitleAndBody() != null ? (String) bookmarkItem.getTitleAndBody().second : "", 3);
        this.baseProduct = (String) bookmarkItem.getData().get("baseProduct");
        this.articleId = (String) bookmarkItem.getData().get("articleId");
        this.articleTitle = (String) bookmarkItem.getData().get("articleTitle");
    }

    /**
     * Uses the same three keys as the bookmark constructor, but the title and body stay empty.
     */
    public ArticleDetailRequest(Bundle bundle) {
        super("", "", 3);
        this.baseProduct = bundle.getString("baseProduct");
        this.articleId = bundle.getString("articleId");
        this.articleTitle = bundle.getString("articleTitle");
    }
}
