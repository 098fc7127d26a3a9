package eu.galdarex.bgrouplibrary.data.order;

/**
 * Extension helpers to check stock status.
 */
public final class DeliveryFormKt {

    /**
     * Return whether a possible same day delivery object has stock.
     *
     * @param fromObject to get status from.
     * @return true if object has same day delivery in stock.
     */
    public static final boolean hasStock(PossibleSameDayDeliveryObject fromObject) {
        // A null object or a null stock status both give false, never null.
        Boolean hasStock = fromObject == null ? null : fromObject.getStockStatus();

        return (hasStock != null) ? hasStock : false;
    }
}
