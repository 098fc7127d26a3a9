package shipping;

import android.content.Context;

import eu.galdarex.bgrouplibrary.data.order.SameDayDeliveryData;
import eu.galdarex.bgrouplibrary.data.user.Address;

/**
 * The shipping screen as the same-day delivery row sees it: its context, the cart's same-day delivery
 * data and the chosen delivery address, which the address screen opens with.
 */
public interface SameDayDeliveryHost {
    Context getFragmentContext();

    SameDayDeliveryData getSameDayData();

    Address getDeliveryAddress();
}
