package openinghours

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import eu.galdarex.bgrouplibrary.data.store.WeekdayOpeningDay
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

/** One line of a pickup point's opening hours: the weekday, then its hours or that it is closed. */
class OpeningDayView(context: Context) : LinearLayout(context) {
    private val dayView = TextView(context)
    private val hoursView = TextView(context)

    init {
        orientation = HORIZONTAL
        addView(dayView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(hoursView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun bind(day: WeekdayOpeningDay) {
        dayView.text = day.weekDay
        hoursView.text = if (day.isClosed) LocalizationManager.localize("point_of_service_closed").toString()
        else day.openingTime + " – " + day.closingTime
    }
}
