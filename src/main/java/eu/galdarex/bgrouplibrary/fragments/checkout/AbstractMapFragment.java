/*
 * Adds nothing to SupportMapFragment and serves as the shared base for map fragments.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout;

import com.google.android.gms.maps.SupportMapFragment;

public class AbstractMapFragment extends SupportMapFragment {

}
