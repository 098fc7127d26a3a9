package app.checkout

import app.common.MainApplication
import app.tasks.RequestCounter
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.fragments.login.LoginFragment

/**
 * Runs one of several posted actions on [target], chosen by [caseIndex].
 */
class SwitchRunnable(val target: Any?, val caseIndex: Int) : Runnable {
    /**
     * target must have the type its case casts to, or run() throws ClassCastException. The kinds
     * that no code here posts are in LibrarySwitchRunnable.
     */
    override fun run() {
        when (caseIndex) {
            1 -> CartFragment.refreshCartOnResult((target as CartFragment))
            5 -> (target as LoginFragment).hideDialog()
            12 -> {
                val orderDetailActivity = target as OrderDetailActivity
                // The content's visibility follows whether loadingCount is above zero.
                val views = orderDetailActivity.getViews()
                views.loadingView.visibility =
                    if (orderDetailActivity.loadingCount > 0) 0 else 8
            }
            15 -> {
                // The scheduler's target is the Firebase app of the French project.
                val franceApp = MainApplication.appInstance.scheduler!!.target as FirebaseApp
                val firebaseMessaging = FirebaseMessaging.getInstance(franceApp)
                // A null company fails the "FR" test and takes the else branch.
                val salesCompany = target as SalesCompany?
                // Both branches do nothing when senderId is null or empty.
                if (!franceApp.options.gcmSenderId.isNullOrEmpty()) {
                    if ("FR".equals(salesCompany?.countryCode, true)) {
                        firebaseMessaging.token.addOnCompleteListener(RequestCounter(8))
                    } else {
                        firebaseMessaging.deleteToken()
                    }
                }
            }
        }
    }
}
