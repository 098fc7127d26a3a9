/*
 * Notification payload naming one base product under "baseProduct", read from the push data map or
 * a Bundle; title and body come from the notification, or are empty when it is absent or the
 * source is a Bundle.
 */
package app.core2;

import android.os.Bundle;

import app.resolver.ToastMessage;
import com.google.firebase.messaging.RemoteMessage;

public final class BaseProductRequest extends ToastMessage {
    public final String baseProduct;

    public BaseProductRequest(RemoteMessage remoteMessage) {
        super(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : "", remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "", 3);
        this.baseProduct = remoteMessage.getData().get("baseProduct");
    }

    public BaseProductRequest(Bundle bundle) {
        super("", "", 3);
        this.baseProduct = bundle.getString("baseProduct");
    }
}
