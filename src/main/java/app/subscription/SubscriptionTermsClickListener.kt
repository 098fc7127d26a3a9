/*
 * Handles clicks in the switches row: type 0 opens the subscription terms page in a web view, and
 * any other type passes both switch states to the adapter's data source.
 */
package app.subscription

import android.view.View
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.WebViewActivity
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity

class SubscriptionTermsClickListener(
    val holder: SubscriptionSwitchesViewHolder,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when(type) {
            0-> {
                // The activity serves as the Context for the intent and the title lookup.
                val activity: SubscriptionDetailsActivity = holder.adapter.activity
                activity.startActivityWithTransition(
                    WebViewActivity.createIntent(
                        activity,
                        "terms_and_conditions_subscriptions",
                        "common_sidemenu_terms_and_conditions",
                        activity.getString(R.string.common_sidemenu_terms_and_conditions),
                        false
                    )
                )
            }
            else -> {
                // With no dataSource set the click does nothing; the terms state goes first, then
                // mail.
                holder.adapter.dataSource?.invoke(
                    holder.switchTerms.isChecked,
                    holder.switchMail.isChecked
                )
            }
        }
    }

}
