package appbase

import android.app.Application

/**
 * Base of the app's Application class (MainApplication).
 */
abstract class BaseApplication : Application()
