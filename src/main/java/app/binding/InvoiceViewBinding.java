/*
 * Holds the views of one invoice row, which the caller passes in. The invoice date is split across
 * day, month and year views, with the time in a view of its own.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.CutCornerView;
import eu.galdarex.bgrouplibrary.views.IconTextButton;

/**
 * Binding of one invoice row: its date, number, time and the invoice and order buttons.
 */
public final class InvoiceViewBinding implements ViewBinding {
    @NonNull
    public final CutCornerView root;
    @NonNull
    public final IconTextButton btnInvoice;
    @NonNull
    public final IconTextButton btnOrder;
    @NonNull
    public final TextView invoiceDay;
    @NonNull
    public final TextView invoiceId;
    @NonNull
    public final TextView invoiceMonth;
    @NonNull
    public final TextView invoiceTime;
    @NonNull
    public final TextView invoiceYear;
    @NonNull
    public final TextView orderIdLabel;

    /**
     * Every view is stored exactly as given, with no check. root is a CutCornerView, so the caller
     * must build the row with that type at its top.
     */
    public InvoiceViewBinding(@NonNull CutCornerView root, @NonNull IconTextButton btnInvoice, @NonNull IconTextButton btnOrder, @NonNull TextView invoiceDay, @NonNull TextView invoiceId, @NonNull TextView invoiceMonth, @NonNull TextView invoiceTime, @NonNull TextView invoiceYear, @NonNull TextView orderIdLabel) {
        this.root = root;
        this.btnInvoice = btnInvoice;
        this.btnOrder = btnOrder;
        this.invoiceDay = invoiceDay;
        this.invoiceId = invoiceId;
        this.invoiceMonth = invoiceMonth;
        this.invoiceTime = invoiceTime;
        this.invoiceYear = invoiceYear;
        this.orderIdLabel = orderIdLabel;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
