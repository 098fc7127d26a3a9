package eu.galdarex.bgrouplibrary.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * {@link android.content.BroadcastReceiver} which updates the tracked country and language on each received broadcast.
 */
class LocaleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the application context, because the context passed to onReceive is valid only
        // during this call.
        FirebaseTracking.setCountryAndLanguage(context.getApplicationContext());
    }

}
