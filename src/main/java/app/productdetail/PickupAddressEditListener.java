/*
 * Callback a host implements to receive a pickup address edit from its edit fragment.
 */
package app.productdetail;

import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupAddressFragment;

public interface PickupAddressEditListener {
    public void onAddressEdited(EditPickupAddressFragment editAddressFragment, String editedExtras);
}
