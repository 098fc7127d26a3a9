package app.appcompat

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * An AlertDialog whose title and description views can be reached once it is shown, so that a
 * show listener can style them.
 */
class AppAlertDialog(context: Context, themeResId: Int) : AlertDialog(context, themeResId) {

    class AlertDialogBinding(val dialogTitle: TextView?, val dialogDescription: TextView?)

    val alertDialogBinding: AlertDialogBinding
        get() = AlertDialogBinding(findViewById(androidx.appcompat.R.id.alertTitle), findViewById(android.R.id.message))
}
