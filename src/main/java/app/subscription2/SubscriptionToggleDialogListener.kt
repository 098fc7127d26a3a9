package app.subscription2

import android.content.DialogInterface
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity

/**
 * Retry button for a failed toggle: variant 0 sends the flag update again, any other value the
 * variant update, both with the same flag.
 */
class SubscriptionToggleDialogListener(
    private val activity: SubscriptionDetailsActivity,
    private val flag: Boolean, private val variant: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (variant) {
            0 -> {
                dialog.dismiss()
                activity.updateFlag(flag)
            }

            else -> {
                dialog.dismiss()
                activity.updateVariant(flag)
            }
        }
    }

}
