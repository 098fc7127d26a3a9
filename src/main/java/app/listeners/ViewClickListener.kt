package app.listeners

import android.view.View
import app.price.tasks.TaskRunnable

/**
 * The "load price" text of a price view whose request failed: a tap runs the price task of the
 * failed callback again.
 */
class ViewClickListener(private val callback: ActionCallback, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        (callback.target as TaskRunnable).run()
    }
}
