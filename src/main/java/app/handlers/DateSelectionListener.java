/*
 * Callback that receives a picked date as BgroupDatePickerData, e.g. from DatePickerForwarder.
 */
package app.handlers;

import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData;

public interface DateSelectionListener {

    void onDateSelected(BgroupDatePickerData data);
}
