package eu.galdarex.bgrouplibrary.tools

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import eu.galdarex.bgrouplibrary.data.LocalizedString

/** The localized text of this key (LocalizationManager.localize). */
fun String.localize(): LocalizedString = LocalizationManager.localize(this)

fun String.localized(): LocalizedString = localize()

/** A dialog with the message, an optional title and an OK button that calls the listener. */
fun showMessage(context: Context, message: String, title: String?, listener: DialogInterface.OnClickListener?) {
    AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton("common_ok".localize().toString(), listener)
        .show()
}
