/*
 * Notification payload naming a CMS page; the push data map holds it under "cmsPageId" but a
 * Bundle under "PAGE_ID", so the two sources use different keys.
 */
package app.core2;

import android.os.Bundle;

import app.resolver.ToastMessage;
import com.google.firebase.messaging.RemoteMessage;

public final class CmsPageRequest extends ToastMessage {
    public final String cmsPageId;

    public CmsPageRequest(RemoteMessage remoteMessage) {
        super(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : "", remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "", 3);
        this.cmsPageId = remoteMessage.getData().get("cmsPageId");
    }

    public CmsPageRequest(Bundle bundle) {
        super("", "", 3);
        this.cmsPageId = bundle.getString("PAGE_ID");
    }
}
