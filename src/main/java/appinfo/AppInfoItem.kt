package appinfo

import android.app.Activity

/** A dialog's screen, which the dialog's button closes. */
class AppInfoItem(@JvmField val activity: Activity)
