package app.subscription2

import android.content.DialogInterface
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity

/**
 * Retry button for a failed toggle. Variant 0 calls enableFlag and any other value calls
 * disableFlag, both with the same flag.
 */
class SubscriptionToggleDialogListener(
    private val activity: SubscriptionDetailsActivity,
    private val flag: Boolean, private val variant: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (variant) {
            0 -> {
                dialog.dismiss()
                activity.enableFlag(flag)
            }

            else -> {
                dialog.dismiss()
                activity.disableFlag(flag)
            }
        }
    }

}
