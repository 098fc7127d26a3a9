package dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

/**
 * A load error that the user can retry or close: the localized error title and message, retry
 * and close buttons, not cancelable. The caller shows it.
 */
fun Context.buildErrorDialog(
    retryListener: DialogInterface.OnClickListener,
    closeListener: DialogInterface.OnClickListener
): AlertDialog = AlertDialog.Builder(this)
    .setTitle(LocalizationManager.localize("common_error").toString())
    .setMessage(LocalizationManager.localize("common_error_default_message").toString())
    .setPositiveButton(LocalizationManager.localize("common_retry").toString(), retryListener)
    .setNegativeButton(LocalizationManager.localize("common_close").toString(), closeListener)
    .setCancelable(false)
    .create()
