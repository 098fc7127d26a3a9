package eu.galdarex.bgrouplibrary.data.order;

import java.util.List;

/**
 * The delivery modes the cart can choose from.
 */
public class DeliveryModeList {

    private List<DeliveryMode> deliveryModes;

    public List<DeliveryMode> getDeliveryModes() {
        return deliveryModes;
    }
}
