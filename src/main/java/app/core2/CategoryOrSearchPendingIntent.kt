/*
 * Builds the PendingIntent that opens the category screen or the search screen, passing query as
 * the category id or the search text.
 */
package app.core2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.util2.AppUtils
import eu.galdarex.bgrouplibrary.activities.CategoryActivity
import eu.galdarex.bgrouplibrary.activities.SearchActivity

class CategoryOrSearchPendingIntent(val query: String?, val type: Int) : AppUtils() {

    override fun createLaunchPendingIntent(context: Context): PendingIntent {
        return when (type) {
            // Type 0 opens the category; every other value opens search.
            0 -> {
                val mainIntent = Intent(context, CategoryActivity::class.java)
                mainIntent.putExtra("CATEGORY_ID", query)
                // Request code 0 and FLAG_UPDATE_CURRENT mean that a later intent for the same
                // activity updates the extras of an existing PendingIntent instead of creating a
                // new one.
                PendingIntent.getActivity(
                    context, 0, mainIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            else -> {
                val mainIntent = Intent(context, SearchActivity::class.java)
                mainIntent.putExtra("SEARCH_QUERY", query)
                mainIntent.putExtra("SEARCH_FROM_PUSH_NOTIFICATION", true)
                PendingIntent.getActivity(
                    context, 0, mainIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }
    }

}
