/*
 * Declares one callback that receives a CartModification, a ConfirmCallback and a boolean.
 */
package app.listeners;

import eu.galdarex.bgrouplibrary.data.order.CartModification;

public abstract interface CartModificationListener {
    public abstract void onCartModified(CartModification data, ConfirmCallback action, boolean entity);

}
