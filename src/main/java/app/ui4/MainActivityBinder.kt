/*
 * Starts observing the bound service's scan queue for the current company and user when the
 * service binds, and stops when it unbinds. The LiveData is stored in the activity's
 * loginLiveData, which both callbacks share.
 */
package app.ui4

import app.listeners.ResultObserver as LoginObserver
import menu.ListItem
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.tools.ServiceBindingListener

class MainActivityBinder(val activity: ShortcutActivity) : ServiceBindingListener {

    constructor(mainActivity: ShortcutActivity, user: User?) : this(mainActivity)

    override fun onBound() {
        // Without this null check, a repeated onBound with no onUnbound in between would add a
        // second observer.
        if (activity.loginLiveData == null) {
            activity.loginLiveData = activity.serviceConnection
                .service!!
                .observeScanQueue(
                    CompanyRepository
                        .getInstance(activity.applicationContext)
                        .getCompany(),
                    activity.currentUser
                )
            activity.loginLiveData!!.observe(
                activity,
                LoginObserver(this, 11)
            )
        }
    }

    override fun onUnbound() {
        // Removes the activity's observers and clears the field, so the next onBound subscribes
        // again.
        activity.loginLiveData?.apply {
            removeObservers(activity)
            activity.loginLiveData = null
        }
    }

    companion object {
        @JvmStatic
        fun addEmptyEntry(entries: MutableList<ListItem>) {
            // Appends a placeholder ListItem holding zeros and empty text.
            entries.add(ListItem(0, "", 0))
        }
    }
}
