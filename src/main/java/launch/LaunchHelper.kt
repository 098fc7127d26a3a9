package launch

import android.app.Activity
import android.content.Intent
import eu.galdarex.bgrouplibrary.activities.SplashActivity

/** Starts the app afresh once the country and language have been saved. */
object LaunchHelper {

    /**
     * Restarts the app at [SplashActivity] in a new task and closes [activity]; [clearCaches] (the
     * country changed) asks the splash screen to drop the caches of the previous country.
     */
    @JvmStatic
    fun relaunch(activity: Activity?, clearCaches: Boolean) {
        if (activity == null) return
        val intent = Intent(activity, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtra("extra.clear.caches", clearCaches)
        activity.startActivity(intent)
        activity.finish()
    }
}
