/*
 * Consumes results delivered to the subscription screen, with kind choosing the handling: 0 turns
 * a loaded subscription list into adapter items, 1 opens the details screen for a tapped
 * subscription, and any other kind opens the info page address.
 */
package app.subscription2

import android.net.Uri
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.MainApplication
import app.subscription.AddSubscriptionItem
import app.subscription.SubscriptionHeaderItem
import app.subscription.SubscriptionItem
import app.util2.AppUtils
import app.util3.CommonUtils
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionActivity
import eu.galdarex.bgrouplibrary.data.subscription.Subscription
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionData
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionInfoPage
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.ui3.DismissDialogListener
import dialogs.DialogUtils

class SubscriptionResultHandler(private val activity: SubscriptionActivity, private val kind: Int) : (Any?) -> Any {

    override fun invoke(value: Any?): Any = when (kind) {
        0 -> {
            val result = value as DataResult<*>
            val data  = result.data as SubscriptionData?
            (activity.binding.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = false
            if (result.state.success == true) {
                val arrayList = ArrayList<Any>()
                val standingOrders = data?.standingOrders
                // A null data object, or a null or empty standingOrders list, counts as empty.
                val isEmpty = standingOrders.isNullOrEmpty()
                val header = SubscriptionHeaderItem("ID_SUBSCRIPTION_HEADER")
                // The header always comes first and is expanded only when the list is empty. The
                // empty case adds a single AddSubscriptionItem: zero orders give [header, add
                // item], and three orders give [header, three SubscriptionItems].
                header.expanded = isEmpty
                arrayList.add(header)
                if (isEmpty) {
                    arrayList.add(AddSubscriptionItem("ID_ADD_SUBSCRIPTION"))
                } else if (data?.standingOrders != null) {
                    for (subscription in standingOrders!!) {
                        arrayList.add(SubscriptionItem(subscription))
                    }
                }
                activity.adapter.enqueueList(arrayList)
            }else{
                // On failure the dialog's confirm button uses SubscriptionDialogClickListener kind
                // 1, which reloads the list.
                DialogUtils.showErrorDialog(
                    activity,
                    CommonUtils.extractErrorMessage(result, LocalizationManager.localize("common_error").toString()),
                    SubscriptionDialogClickListener(activity, 1),
                    DismissDialogListener(7)
                )
            }
            Unit
        }
        1 -> {
            // A value that is not a Subscription throws ClassCastException here.
            val subscription = value as Subscription
            // Start details activity
            val code = subscription.code
            activity.startActivity(ViewHelpers.subscriptionDetailsIntent(activity, code, false))
        }
        else ->{
            val result = value as DataResult<*>
            val data = result.data as SubscriptionInfoPage?
            if(result.state.success == true) {
                // The address is the REST client's base URL, a slash and the page label. A failed
                // result opens nothing.
                AppUtils.openUri(
                    activity,
                    Uri.parse(MainApplication.restClient!!.localeSettings.baseUrl + "/" + data!!.label)
                )
            }
            Unit
        }
    }
}
