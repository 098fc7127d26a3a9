package eu.galdarex.bgrouplibrary.tools;

import eu.galdarex.bgrouplibrary.data.order.CartModificationList;

/**
 * Listener interested in receiving updates about cart modifications.
 */
public interface CartModificationListListener {
    /**
     * Receives a whole CartModificationList at once, not single modifications.
     */
    void onCartModificationList(CartModificationList cartModificationList);
}
