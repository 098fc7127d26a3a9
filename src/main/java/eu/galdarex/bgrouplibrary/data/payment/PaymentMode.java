/*
 * Holds one payment mode with two mutable flags. Callers set selected and preferredPayment on the
 * instance itself, so every holder of this object sees the change.
 */
package eu.galdarex.bgrouplibrary.data.payment;

/**
 * A payment mode offered for the cart; selected and preferredPayment follow the user's choice.
 */
public class PaymentMode {

    private String code;
    private String name;
    private String description;
    /**
     * Both flags read false until they are set.
     */
    private boolean preferredPayment;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isPreferredPayment() {
        return preferredPayment;
    }

    public void setPreferredPayment(final boolean preferredPayment) {
        this.preferredPayment = preferredPayment;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }
}
