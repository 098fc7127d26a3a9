/*
 * Builds an immutable PendingIntent for the content page intent that CompatUtils creates from the
 * page id and title; FLAG_UPDATE_CURRENT refreshes the extras of a matching existing one.
 */
package app.core2

import android.app.PendingIntent
import android.content.Context
import app.dispatch.CompatUtils
import app.util2.AppUtils

class CmsPagePendingIntent(val pageId: String?, val pageTitle: String) : AppUtils() {

    override fun createLaunchPendingIntent(context: Context): PendingIntent {
        return PendingIntent.getActivity(
            context, 0,
            CompatUtils.createContentPageIntent(context, pageId, pageTitle),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
