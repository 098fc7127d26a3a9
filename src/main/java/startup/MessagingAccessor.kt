package startup

import com.google.firebase.messaging.FirebaseMessaging

/**
 * Gets Firebase messaging ready at start, before MainApplication sets its auto-init flag.
 */
object MessagingAccessor {

    @JvmStatic
    fun init() {
        FirebaseMessaging.getInstance()
    }
}
