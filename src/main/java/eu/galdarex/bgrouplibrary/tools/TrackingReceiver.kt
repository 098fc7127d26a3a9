package eu.galdarex.bgrouplibrary.tools

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.common.MainApplication
import tracking.TrackingIds

/** On each login or logout broadcast, analytics gets the tracking id of the user now signed in. */
class TrackingReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        FirebaseTracking.firebaseAnalytics?.setUserId(TrackingIds.toTrackingId(MainApplication.restClient?.resolveUserId(null)))
    }
}
