/*
 * Notification payload naming a category under "categoryId", read from the push data map or a
 * Bundle; title and body come from the notification, or are empty otherwise.
 */
package app.core2;

import android.os.Bundle;

import app.resolver.ToastMessage;
import com.google.firebase.messaging.RemoteMessage;

public final class CategoryRequest extends ToastMessage {
    public final String categoryId;

    public CategoryRequest(RemoteMessage remoteMessage) {
        super(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : "", remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "", 3);
        this.categoryId = remoteMessage.getData().get("categoryId");
    }

    public CategoryRequest(Bundle bundle) {
        super("", "", 3);
        this.categoryId = bundle.getString("categoryId");
    }
}
