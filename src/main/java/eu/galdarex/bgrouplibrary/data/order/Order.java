package eu.galdarex.bgrouplibrary.data.order;

/**
 * A placed order: the order data with its status text and who placed it.
 */
public class Order extends AbstractOrder {

    private String statusDisplay;
    private String placedBy;

    public String getStatusDisplay() {
        return statusDisplay;
    }

    public String getPlacedBy() {
        return placedBy;
    }
}
