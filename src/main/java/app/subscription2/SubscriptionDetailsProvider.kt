package app.subscription2

import app.repository.tasks.SubscriptionViewModel
import app.subscription.SubscriptionDetailsAdapter
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.tools.LabeledCommand

/**
 * Kind 0 returns the code, 1 the details adapter, 2 the labeled command, and others a view model.
 */
class SubscriptionDetailsProvider<T>(private val activity: SubscriptionDetailsActivity, private val kind: Int) : () -> T {

    /** The value of this kind, typed as the lazy property that asks for it. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = value() as T

    private fun value(): Any {
        val host = activity
        return when (kind) {
            // A missing EXTRA_ABO_CODE gives an empty code instead of null.
            0 -> host.intent.getStringExtra("EXTRA_ABO_CODE") ?: ""
            1 -> {
                val company = CompanyRepository.getInstance(activity.applicationContext).salesCompany
                val currentUser = activity.currentUser
                SubscriptionDetailsAdapter(company, activity, currentUser)
            }
            2 -> {
                // The screen shows its own overlay around each entry request, so the command needs
                // no request listener.
                LabeledCommand(activity.subscriptionId, host, null)
            }
            else -> SubscriptionViewModel(activity.application)
        }
    }
}
