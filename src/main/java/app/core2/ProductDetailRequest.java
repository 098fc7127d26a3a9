/*
 * Notification payload naming a base product, built only from a push message; title and body are
 * empty when the message has no notification block.
 */
package app.core2;

import app.resolver.ToastMessage;
import com.google.firebase.messaging.RemoteMessage;

public final class ProductDetailRequest extends ToastMessage {
    public final String baseProduct;

    public ProductDetailRequest(RemoteMessage remoteMessage) {
        super(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : "", remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "", 3);
        this.baseProduct = remoteMessage.getData().get("baseProduct");
    }
}
