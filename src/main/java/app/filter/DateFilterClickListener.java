/*
 * Routes a click to one of two date-picker toggles on an invoice date filter fragment. The index
 * fixed at construction chooses which toggle runs, and the clicked view is passed along.
 */
package app.filter;

import android.view.View;

import eu.galdarex.bgrouplibrary.fragments.invoice.InvoiceDateFilterFragment;

public final class DateFilterClickListener implements View.OnClickListener {
    public final int index;
    public final InvoiceDateFilterFragment fragment;

    public DateFilterClickListener(InvoiceDateFilterFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                InvoiceDateFilterFragment.toggleFirstDatePicker(fragment, v);
                break;

            case 1:
            // Any index other than 0, including negative or out-of-range ones, toggles the second
            // picker.
            default:
                InvoiceDateFilterFragment.toggleSecondDatePicker(fragment, v);
                break;
        }
    }
}
