package app.result

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import java.util.Locale

/** Helpers for showing a request's outcome. */
object ResultUtils {

    /** Shows message in a dialog whose retry button runs retry; cancel only closes it. */
    @JvmStatic
    fun showResultDialog(activity: Activity, retry: () -> Any?, message: String) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(LocalizationManager.localize("common_retry").toString()) { _, _ -> retry() }
            .setNegativeButton(LocalizationManager.localize("common_cancel").toString(), null)
            .show()
    }

    /** The amount with two decimals, e.g. 50.0 gives "50.00". */
    @JvmStatic
    fun formatAmount(amount: Double): String = String.format(Locale.getDefault(), "%.2f", amount)
}
