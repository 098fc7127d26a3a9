/*
 * Wraps a CartModificationList and reports whether any of its modifications is flagged as a
 * successor material. hasSuccessorMaterial returns false when the list, or the modifications
 * inside it, are null.
 */
package eu.galdarex.bgrouplibrary.tools;

import eu.galdarex.bgrouplibrary.data.order.CartModification;
import eu.galdarex.bgrouplibrary.data.order.CartModificationList;

import java.io.Serializable;
import java.util.List;

public final class CartModificationWrapper implements Serializable {

    public final CartModificationList cartModificationList;

    public boolean successorFound;

    public CartModificationWrapper(CartModificationList cartModificationList) {
        this.cartModificationList = cartModificationList;
    }

    public final boolean hasSuccessorMaterial() {

        CartModification successorModification = null;

        if (cartModificationList != null) {
            List<CartModification> modifications = cartModificationList.getCartModifications();
            // Only a flag that is exactly true counts. The null check comes first, so unboxing
            // cannot throw, and findFirst stops at the first match.
            successorModification = modifications == null ? null : modifications.stream()
                    .filter(m -> m.getSuccessorMaterial() != null && m.getSuccessorMaterial())
                    .findFirst()
                    .orElse(null);
        }

        return successorModification != null;
    }
}
