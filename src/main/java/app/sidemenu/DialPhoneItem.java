/*
 * Side menu entry, titled by a localization key with a location icon, that opens the phone dialer
 * prefilled with phoneNumber through the binder's activity.
 */
package app.sidemenu;

import eu.galdarex.bgrouplibrary.R;

import info.InfoItem;

import app.ui4.MainActivityBinder;

import android.content.Intent;
import android.net.Uri;

public final class DialPhoneItem extends InfoItem {

    public final MainActivityBinder mainActivityBinder;

    public final String phoneNumber;

    public DialPhoneItem(String phoneNumber, MainActivityBinder mainActivityBinder) {
        super("common_sidemenu_service_center", R.drawable.ic_locations_grey);
        this.phoneNumber = phoneNumber;
        this.mainActivityBinder = mainActivityBinder;
    }

    @Override
    public final void onClick() {
        String phoneNumber = this.phoneNumber;
        // A null number makes the click do nothing.
        if (phoneNumber != null) {
            try {
                // A failure to start the dialer, such as no app handling the intent, is swallowed.
                this.mainActivityBinder.getActivity().startActivity(new Intent("android.intent.action.DIAL", Uri.fromParts("tel", phoneNumber, null)));
            } catch (Exception ignored) {
            }
        }
    }
}
