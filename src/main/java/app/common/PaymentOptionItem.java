/*
 * Validatable wrapper for one payment type and its views. Validation passes only when the type has
 * a non-empty code and a non-empty display name. Showing and hiding go through CcpaFieldParser.
 * The error message is a localized hint that a payment option is mandatory.
 */
package app.common;

import android.view.View;

import eu.galdarex.bgrouplibrary.data.payment.PaymentType;
import app.dispatch.ViewStringHelpers;
import consent.CcpaFieldParser;

public final class PaymentOptionItem implements Validatable {

    public final PaymentType paymentType;
    /**
     * Both view fields start as null and are returned as is by getSummaryView and getRoot until
     * code outside assigns them.
     */
    public View view;
    public View rootView;

    public PaymentOptionItem(final PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    @Override
    public final View getSummaryView() {
        return view;
    }

    @Override
    public final void show() {
        CcpaFieldParser.show(this);
    }

    @Override
    public final String getErrorMessage() {
        return ViewStringHelpers.INSTANCE.formatLocalizedText("checkout_payment_option_mendatory_hint", "toString(...)");
    }

    @Override
    public final void hide() {
        CcpaFieldParser.hide(this);
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @Override
    public final boolean validate() {
        // A null paymentType fails first, so the getters are never called on null.
        return ((paymentType != null) &&
                (paymentType.getCode() != null) &&
                (paymentType.getCode().length() != 0) &&
                (paymentType.getDisplayName() != null) &&
                (paymentType.getDisplayName().length() != 0));
    }
}
