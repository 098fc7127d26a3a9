/*
 * Adapts the Android date picker callback to a DateSelectionListener by packing the chosen date
 * into BgroupDatePickerData; with a null listener, date changes are ignored.
 */
package app.handlers;

import android.widget.DatePicker;

import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData;

public final class DatePickerForwarder implements DatePicker.OnDateChangedListener {
    public final DateSelectionListener listener;

    public DatePickerForwarder(DateSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Read once so the null check and the call use the same reference.
        DateSelectionListener listener = this.listener;
        if (listener != null) {
            // monthOfYear is zero-based, data expects 1-based
            listener.onDateSelected(
                    new BgroupDatePickerData(year, monthOfYear + 1, dayOfMonth)
            );
        }
    }
}
