/*
 * A payment type: a code together with the name shown for it.
 */
package eu.galdarex.bgrouplibrary.data.payment;

public class PaymentType {

    private String code;
    private String displayName;

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }
}
