/*
 * A DatePicker that shows spinners only, is filled from a BgroupDatePickerData, reports changes
 * through a DatePickerForwarder and centers its inner layout.
 */
package eu.galdarex.bgrouplibrary.views.order

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.handlers.DatePickerForwarder
import app.handlers.DateSelectionListener

class BgroupDatePicker(context: Context?, attrs: AttributeSet?): DatePicker(context, attrs) {

    fun setDatePickerData(pickerData: BgroupDatePickerData, listener: DateSelectionListener?) {

        calendarViewShown = false
        // DatePicker counts months from 0 while the data counts from 1, so a month of 3 is passed
        // as 2.
        init(pickerData.year, pickerData.month - 1, pickerData.day, DatePickerForwarder(listener))

        // The picker's first child must be a LinearLayout with FrameLayout params, or the casts
        // throw.
        val llFirst = getChildAt(0) as LinearLayout
        val params = llFirst.layoutParams

        (params as FrameLayout.LayoutParams).gravity = Gravity.CENTER
    }
}
