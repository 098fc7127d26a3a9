/*
 * Wraps the list of cart modifications in a Serializable holder whose list starts as an empty
 * LinkedList.
 */
package eu.galdarex.bgrouplibrary.data.order;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class CartModificationList implements Serializable {

    private List<CartModification> cartModifications = new LinkedList<>();

    /**
     * @return the cartModifications
     */
    public List<CartModification> getCartModifications() {
        return cartModifications;
    }

    /**
     * @param cartModifications the cartModifications to set
     */
    public void setCartModifications(List<CartModification> cartModifications) {
        // Replaces the list reference without copying, so caller and holder share one list; null
        // is stored as given.
        this.cartModifications = cartModifications;
    }

}
