/*
 * Notification payload that opens an article, carrying a base product, article id and article
 * title read from the push data map or from a Bundle under the same keys. From a push message the
 * title and body come from its notification block, or are empty when it has none; from a Bundle
 * they are always empty. Both constructors pass type 3.
 */
package app.core2;

import android.os.Bundle;

import app.resolver.ToastMessage;
import com.google.firebase.messaging.RemoteMessage;

public final class ArticleDetailRequest extends ToastMessage {
    public final String articleId;
    public final String articleTitle;
    public final String baseProduct;

    public ArticleDetailRequest(RemoteMessage remoteMessage) {
        super(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : "", remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "", 3);
        this.baseProduct = remoteMessage.getData().get("baseProduct");
        this.articleId = remoteMessage.getData().get("articleId");
        this.articleTitle = remoteMessage.getData().get("articleTitle");
    }

    public ArticleDetailRequest(Bundle bundle) {
        super("", "", 3);
        this.baseProduct = bundle.getString("baseProduct");
        this.articleId = bundle.getString("articleId");
        this.articleTitle = bundle.getString("articleTitle");
    }
}
