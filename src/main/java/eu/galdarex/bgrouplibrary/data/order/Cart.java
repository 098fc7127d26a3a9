package eu.galdarex.bgrouplibrary.data.order;

public class Cart extends AbstractOrder implements PredictAddressInitializer {

    private String name;
    private String description;
    private ExpressCheckout expressCheckout;
    /**
     * Boxed Long: null means no timeout value was set.
     */
    private Long sapCartSynchronizationTimeout;

    /**
     * Both interface methods expose the delivery predict fields from AbstractOrder under
     * PredictAddressInitializer names.
     */
    @Override
    public String deliveryPredictEmailAddress() {
        return getDeliveryPredictAddress();
    }

    @Override
    public String deliveryPredictPhoneNumber() {
        return getDeliveryPredictPhoneNumber();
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
     * Get description of cart.
     *
     * @return description of cart.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set description of cart.
     *
     * @param description description of cart.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public ExpressCheckout getExpressCheckout() {
        return expressCheckout;
    }

    public void setExpressData(ExpressCheckout expressCheckout) {
        // Null is ignored, so once set, expressCheckout cannot be cleared through this setter.
        if (expressCheckout != null) this.expressCheckout = expressCheckout;
    }

    /**
     * Get sapCartSynchronizationTimeout of cart.
     *
     * @return sapCartSynchronizationTimeout of cart.
     */
    public Long getSapCartSynchronizationTimeout() {
        return sapCartSynchronizationTimeout;
    }

    /**
     * Set sapCartSynchronizationTimeout of cart.
     *
     * @param sapCartSynchronizationTimeout sapCartSynchronizationTimeout
     */
    public void setSapCartSynchronizationTimeout(Long sapCartSynchronizationTimeout) {
        this.sapCartSynchronizationTimeout = sapCartSynchronizationTimeout;
    }

}
