package app.checkout;

import eu.galdarex.bgrouplibrary.data.store.PointOfService;

/**
 * Hears which pickup point was chosen.
 */
public interface PointOfServiceSelectionListener {
    void onAddressSelected(PointOfService service);
}
