/*
 * Wraps the payment mode list; the getter returns null when none was set.
 */
package eu.galdarex.bgrouplibrary.data.payment;

import java.util.List;

public class PaymentModes {

    private List<PaymentMode> paymentModes;

    public List<PaymentMode> getPaymentModes() {
        return paymentModes;
    }
}
