package app.dialog

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.ui4.ToolbarActivity
import eu.galdarex.bgrouplibrary.data.subscription.Subscription
import eu.galdarex.bgrouplibrary.fragments.login.LoginResponseCallback
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.RequestParams
import eu.galdarex.bgrouplibrary.tools.SubscriptionListener
import java.io.Serializable
import java.text.DateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Mode 0 signs in with three strings. Any other mode handles a subscription choice: first is the
 * value list, second the request params, third the week numbers and fourth the subscription.
 */
class DialogActionListener(val first: Any?, val second: Any?, val third: Serializable?, val fourth: Any?, val mode: Int) : DialogInterface.OnClickListener {

    @Override
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                val listener = first as LoginResponseCallback
                val fragment = listener.fragment
                fragment.signIn(second as String, third as String, fourth as String, null)
            }

            else -> {
                val values = first as ArrayList<Int>
                val params = second as RequestParams
                val weeks = third as ArrayList<Int>
                val subscription = fourth as Subscription
                val indexMax = values.size - 1

                val activity = params.activity as ToolbarActivity
                // Only the last item (index values.size - 1) subscribes. With four values, items 0
                // to 2 change the subscription and item 3 subscribes.
                if (which < indexMax) {

                    val calendar = Calendar.getInstance()
                    calendar.time = Date()
                    // Moves the current date to Monday 00:00 of the chosen week, as many weeks
                    // ahead as the dialog counted, across a year's end too. Seconds and
                    // milliseconds stay as they are now.
                    calendar.add(Calendar.WEEK_OF_YEAR, values[which])
                    calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                    calendar[Calendar.HOUR_OF_DAY] = 0
                    calendar[Calendar.MINUTE] = 0
                    // Passed on as epoch milliseconds in decimal form.
                    val cancelDateString = calendar.time.time.toString()

                    val subscriptionListener = activity as SubscriptionListener
                    subscriptionListener.onSubscriptionChanged(cancelDateString, subscription)

                } else {

                    val subscriptionListener = activity as SubscriptionListener
                    subscriptionListener.onSubscribed(subscription)

                }

            }
        }
    }

}

/**
 * The pause dialog of a subscription, for a pair made with the activity first: the Mondays of the
 * next four weeks to pause until and, as the last item, the action the activity takes on
 * onSubscribed.
 */
fun RequestParams.showSubscription(subscription: Subscription) {
    val values = arrayListOf(1, 2, 3, 4, 0)
    val weeks = ArrayList<Int>()
    val items = Array(values.size) { LocalizationManager.localize("subscription_delete").toString() }
    for (i in 0 until values.size - 1) {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.WEEK_OF_YEAR, values[i])
        weeks.add(calendar[Calendar.WEEK_OF_YEAR])
        calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        items[i] = DateFormat.getDateInstance().format(calendar.time)
    }
    AlertDialog.Builder(activity as ToolbarActivity)
        .setTitle(LocalizationManager.localize("subscription_pause_subscription").toString())
        .setItems(items, DialogActionListener(values, this, weeks, subscription, 1))
        .show()
}
