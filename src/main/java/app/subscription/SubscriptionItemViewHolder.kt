/*
 * Holder for one subscription row. The adapter fills mItem, viewBinding, the view fields and
 * stateColor during bind. Clicks on either the row or the overflow icon reach onClick, which
 * builds a popup menu whose entries depend on the subscription's status. onMenuItemClick routes
 * the chosen entry to the SubscriptionActivity found through the adapter's activity wrapper; when
 * that wrapper is null, each handled entry still returns true but does nothing.
 */
package app.subscription

import app.dialog.showSubscription
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.coroutines.CoroutineLauncher
import viewmodel.SkipNextDeliveryCoroutine
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import app.binding.ConstraintLayoutBinding
import recycler.BaseViewHolder
import app.util.AppUtils2
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionActivity
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionStatus
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

class SubscriptionItemViewHolder(
    val adapter: SubscriptionAdapter,
    view: View,
) : BaseViewHolder(view), View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    lateinit var mItem: SubscriptionItem
    val item: SubscriptionItem get() = mItem
    /** The adapter whose listeners this row's clicks reach (ClickDispatcher kind 2). */
    val callbacks: SubscriptionAdapter get() = adapter
    lateinit var viewBinding: ConstraintLayoutBinding
    lateinit var tvTitle: TextView
    lateinit var tvAmount: TextView
    lateinit var tvState: TextView
    lateinit var tvStateDescription: TextView
    lateinit var ivState: ImageView
    lateinit var tvDelivery: TextView
    lateinit var tvInterval: TextView
    lateinit var overflowMenuIcon: ImageView

    /**
     * Set by the adapter at bind from the state color resource; shared by the state text, the icon
     * tint and, on error, the amount.
     */
    var stateColor: Int = 0

    override fun onClick(v: View?) {
        // The popup is anchored to the overflow icon even when the click came from the row root.
        val popupMenu = PopupMenu(overflowMenuIcon.context, overflowMenuIcon)
        val menu = popupMenu.menu
        popupMenu.menuInflater.inflate(R.menu.layout_subscription_item, menu)

        val pause = menu.findItem(R.id.pause)
        val resume = menu.findItem(R.id.resume)
        val skip = menu.findItem(R.id.skip)

        pause.title = LocalizationManager.localize("subscription_pause_subscription").toString()
        resume.title = LocalizationManager.localize("subscription_unpause_subscritpion").toString()
        skip.title = LocalizationManager.localize("subscription_skip_next_delivery").toString()

        val status = mItem.subscription.visualStatus
        // Pause and skip show only for ACTIVE and resume only for PAUSED; any other status hides
        // all three.
        pause.isVisible = (status == SubscriptionStatus.ACTIVE)
        resume.isVisible = (status == SubscriptionStatus.PAUSED)
        skip.isVisible = (status == SubscriptionStatus.ACTIVE)

        popupMenu.setOnMenuItemClickListener(this)
        AppUtils2.tintMenuItems(popupMenu.menu, overflowMenuIcon.context)
        popupMenu.show()
    }

    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        when (menuItem?.itemId) {
            R.id.pause -> {
                // The wrapper's delegate must be a SubscriptionActivity; a null wrapper skips the
                // action, while any other delegate makes this cast throw.
                val activity = adapter.activity?.delegate as SubscriptionActivity?
                activity?.actionListener?.showSubscription(mItem.subscription)
                return true
            }
            R.id.resume -> {
                val activity = adapter.activity?.delegate as SubscriptionActivity?
                activity?.onSubscriptionChanged("", mItem.subscription)
                return true
            }
            R.id.skip -> {
                val activity = adapter.activity?.delegate as SubscriptionActivity?
                activity?.let {
                    // The next delivery is skipped first; then the details show the new date.
                    val result = MutableLiveData<Any?>()
                    // The skip is launched on the view model's scope with its ioDispatcher; result
                    // is handed to the coroutine and observed below.
                    CoroutineLauncher.launch(it.viewModel.viewModelScope, it.viewModel.ioDispatcher, SkipNextDeliveryCoroutine(result, it.viewModel, mItem.subscription.code, null), 0)
                    // Observing with the activity as lifecycle owner delivers each value posted to
                    // result only while the activity is active, and drops the observer when it is
                    // destroyed.
                    result.observe(it) { _ -> SubscriptionActivity.observeSubscriptionAction(it, mItem.subscription) }
                }
                return true
            }
            else -> return false
        }
    }

    val itemData: SubscriptionItem
        get() = mItem
}
