/*
 * Builds the PendingIntent that opens the promotion list or the bookmark list, chosen by type;
 * both use request code 0 and are immutable.
 */
package app.core2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.util2.AppUtils
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkListActivity
import eu.galdarex.bgrouplibrary.activities.offers.PromotionListActivity

class PromotionOrBookmarkPendingIntent(val type: Int) : AppUtils() {

    override fun createLaunchPendingIntent(context: Context): PendingIntent {
        return when (type) {
            // Type 0 opens promotions with no extras.
            0 ->
                PendingIntent.getActivity(
                    context,
                    0,
                    Intent(context, PromotionListActivity::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            // Type 1 opens bookmarks with a flag that asks the list to jump to shared bookmarks on
            // start.
            1 ->
                PendingIntent.getActivity(
                    context,
                    0,
                    Intent(context, BookmarkListActivity::class.java)
                        .putExtra("JUMP_TO_SHARED_BOOKMARKS_ON_START", true),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            else -> {
                // Any other type uses the AppUtils default.
                super.createLaunchPendingIntent(context)
            }
        }

    }
}
