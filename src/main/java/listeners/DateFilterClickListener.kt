package listeners

import android.view.View
import eu.galdarex.bgrouplibrary.activities.order.PlannedOrderDateFilteringActivity
import eu.galdarex.bgrouplibrary.databinding.ActivityPlannedOrderDateFilteringBinding

/**
 * Clicks of the planned order date screen. Kind 0, the initial-value button: the planned date goes
 * back to the initial value and the choice is submitted. Kind 1, the date text: shows or hides the
 * date picker.
 */
class DateFilterClickListener(private val activity: PlannedOrderDateFilteringActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                activity.initialValue = activity.getPlannedOrder().initPlannedOrderValue
                activity.submitSelection(false)
            }
            else -> {
                val picker = (activity.backgroundHelper as ActivityPlannedOrderDateFilteringBinding).datePicker
                picker.visibility = if (picker.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}
