package eu.galdarex.bgrouplibrary.data.order;

import java.io.Serializable;

public class ConsignmentEntry implements Serializable {

    private OrderEntry orderEntry;
    /**
     * Both quantities are boxed and may be null; no relation between them is enforced here.
     */
    private Long quantity;
    private Long shippedQuantity;

    /**
     * @return the orderEntry
     */
    public OrderEntry getOrderEntry() {
        return orderEntry;
    }

    /**
     * @param orderEntry the orderEntry to set
     */
    public void setOrderEntry(OrderEntry orderEntry) {
        this.orderEntry = orderEntry;
    }

    /**
     * @return the quantity
     */
    public Long getQuantity() {
        return quantity;
    }

    /**
     * @param quantity the quantity to set
     */
    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    /**
     * @return the shippedQuantity
     */
    public Long getShippedQuantity() {
        return shippedQuantity;
    }

    /**
     * @param shippedQuantity the shippedQuantity to set
     */
    public void setShippedQuantity(Long shippedQuantity) {
        this.shippedQuantity = shippedQuantity;
    }

}
