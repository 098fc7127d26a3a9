/*
 * Notification payload naming a search page under "searchPage", read from the push data map or a
 * Bundle; title and body come from the notification, or are empty otherwise.
 */
package app.core2;

import android.os.Bundle;

import app.resolver.ToastMessage;
import com.google.firebase.messaging.RemoteMessage;

public final class SearchRequest extends ToastMessage {
    public final String searchPage;

    public SearchRequest(RemoteMessage remoteMessage) {
        super(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : "", remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "", 3);
        this.searchPage = remoteMessage.getData().get("searchPage");
    }

    public SearchRequest(Bundle bundle) {
        super("", "", 3);
        this.searchPage = bundle.getString("searchPage");
    }
}
