package eu.galdarex.bgrouplibrary.data.order;

import eu.galdarex.bgrouplibrary.data.product.Price;

import java.io.Serializable;

public class DeliveryMode implements Serializable {

    private String code;
    private String name;
    private String description;
    /**
     * Primitive flags default to false when never set.
     */
    private boolean isDefault;
    private boolean sameDayDelivery;
    /**
     * isExpress and isExpressActive are separate flags; setting one never changes the other.
     */
    private boolean isExpress;
    private boolean isExpressActive;
    private boolean depotDelivery;
    private boolean pickup;
    private boolean dpd;
    private Price deliveryCost;
    private String phone;

    /**
     * Only code decides equality: modes with equal codes are equal regardless of flags or cost,
     * and two null codes are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeliveryMode that = (DeliveryMode) o;

        return code != null ? code.equals(that.code) : that.code == null;

    }

    /**
     * Matches equals: a null code hashes to 0.
     */
    @Override
    public int hashCode() {
        return code != null ? code.hashCode() : 0;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return isDefault
     */
    public boolean isDefault() {
        return isDefault;
    }

    /**
     * @param isDefault the isDefault to set
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * @return the sameDayDelivery
     */
    public boolean isSameDayDelivery() {
        return sameDayDelivery;
    }

    /**
     * @param sameDayDelivery the sameDayDelivery to set
     */
    public void setSameDayDelivery(boolean sameDayDelivery) {
        this.sameDayDelivery = sameDayDelivery;
    }

    /**
     * @return the isExpress
     */
    public boolean isExpress() {
        return isExpress;
    }

    /**
     * @param isExpress the isExpress to set
     */
    public void setExpress(boolean isExpress) {
        this.isExpress = isExpress;
    }

    /**
     * @return the isExpressActive
     */
    public boolean isExpressActive() {
        return isExpressActive;
    }

    /**
     * @param isExpressActive the isExpressActive to set
     */
    public void setExpressActive(boolean isExpressActive) {
        this.isExpressActive = isExpressActive;
    }

    public boolean isDepotDelivery() {
        return depotDelivery;
    }

    public void setDepotDelivery(boolean depotDelivery) {
        this.depotDelivery = depotDelivery;
    }

    public boolean isPickup() {
        return pickup;
    }

    public void setPickup(boolean pickup) {
        this.pickup = pickup;
    }

    public boolean isDpd() {
        return dpd;
    }

    public void setDpd(boolean dpd) {
        this.dpd = dpd;
    }

    /**
     * Get the delivery costs.
     *
     * @return the delivery cost.
     */
    public Price getDeliveryCost() {
        return deliveryCost;
    }

    /**
     * Set the delivery costs.
     *
     * @param deliveryCost delivery cost to set.
     */
    public void setDeliveryCost(Price deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
