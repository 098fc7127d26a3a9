package base

import androidx.appcompat.app.ActionBar
import app.ui4.NotificationActivity

/**
 * Base of screens that use the window's action bar (the app theme's own bar, no toolbar in the
 * layout) and need it to be there.
 */
abstract class AppToolbarActivity : NotificationActivity() {
    fun requireSupportActionBar(): ActionBar =
        supportActionBar ?: throw IllegalStateException("$className has no action bar")
}
