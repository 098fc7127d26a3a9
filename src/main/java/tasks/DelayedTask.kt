package tasks

import eu.galdarex.bgrouplibrary.activities.SearchActivity
import java.util.TimerTask

/**
 * The search screen's debounced search (kind 1): when the timer fires, the query typed last is
 * searched on the screen's main thread.
 */
class DelayedTask(val target: Any, val query: String, val kind: Int) : TimerTask() {

    override fun run() {
        val activity = target as SearchActivity
        activity.runOnUiThread { activity.performSearch(query) }
    }
}
