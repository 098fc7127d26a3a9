/*
 * Builds UsercentricsOptions and starts the SDK through UsercentricsFacade. If the facade already
 * reports ready, it stores a ConsentTaskData with the same options as pendingTask instead of
 * initializing again. Nothing happens without a repository.
 */
package consent

import android.content.Context
import com.usercentrics.sdk.UsercentricsOptions
import app.config.LogLevel
import tasks.ConsentTaskData
import app.consent.UsercentricsFacade

/**
 * Ініцыялізацыя Usercentrics SDK.
 */
class UsercentricsInitializer(
    private val viewModel: ConsentViewModel,
    private val context: Context,
    private val debugEnabled: Boolean?,
) {
    fun run() {
        if (viewModel.repository == null) return

        val usercentricsOptions = UsercentricsOptions(
            "YOUR_USERCENTRICS_SETTINGS_ID",
            "",
            "latest",
            10000L,
            LogLevel.NONE,
            "",
            false
        ).apply {
            // Replaces the NONE level passed to the constructor, and DEBUG is chosen only when
            // debugEnabled is true, so false and null both keep NONE.
            loggerLevel = when {
                debugEnabled == true -> LogLevel.DEBUG
                else -> LogLevel.NONE
            }
        }

        // The application context is passed so that the SDK does not hold an Activity beyond its
        // lifecycle.
        val applicationContext = context.applicationContext

        if (!UsercentricsFacade.ready) {
            UsercentricsFacade.initialize(usercentricsOptions, applicationContext)
        } else {
            // A later call overwrites any pendingTask that was stored earlier.
            UsercentricsFacade.pendingTask = ConsentTaskData(10, usercentricsOptions, applicationContext)
        }
    }
}
