/*
 * Pickup map fragment that inherits AbstractMapFragment unchanged, adding no behaviour.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout;

public class PickupMapFragment extends AbstractMapFragment {

}
