/*
 * Lists the user's subscriptions and lets them add one, subscribe, pause or pick one; each of
 * these paths ends on the subscription's details screen. Adapter callbacks, the menu's add item
 * and swipe-to-refresh all call into loadSubscriptions, onSubscribed, addSubscription or
 * observeSubscriptionAction. Background calls run on the view model's ioDispatcher and post their
 * result to a fresh MutableLiveData, which the activity observes. The progress overlay frame is
 * shown while an action runs and hidden when its result arrives. observeSubscriptionAction
 * resolves the cart code, then navigateToCart opens the details intent. onResume reloads the list
 * each time the screen returns to the front.
 */
package eu.galdarex.bgrouplibrary.activities.subscription

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui4.ToolbarActivity
import app.binding.FrameContainerBinding
import androidx.viewbinding.ViewBindings as ViewLookup
import com.google.android.material.appbar.AppBarLayout
import androidx.core.content.ContextCompat as ResourceAccess
import androidx.recyclerview.widget.DividerItemDecoration as ListDivider
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.subscription.Subscription
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.RequestParams as SubscriptionActionListener
import eu.galdarex.bgrouplibrary.tools.SubscriptionListener
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.CustomProgressBar
import eu.galdarex.bgrouplibrary.views.DepartmentView
import app.view.util.ViewHelpers
import app.view.util.setVisible as show
import kotlinx.coroutines.launch
import screens.SubscriptionBinding
import app.subscription.SubscriptionAdapter
import app.repository.tasks.SubscriptionViewModel

open class SubscriptionActivity : ToolbarActivity(), SubscriptionListener {

    val viewModel: SubscriptionViewModel by lazy {
        SubscriptionViewModel(application)
    }

    /**
     * Set in onCreate; onResume, the companion helpers and every callback read it, so they all
     * need onCreate to have succeeded.
     */
    lateinit var binding: SubscriptionBinding

    val adapter: SubscriptionAdapter by lazy { SubscriptionAdapter(this) }
    /**
     * Paired with every subscription handed to the adapter in loadSubscriptions.
     */
    val actionListener = SubscriptionActionListener(
        this, this
    )

    /**
     * Fetches the list in the background and replaces the adapter's items. A null result becomes
     * an empty list, which clears the list.
     */
    fun loadSubscriptions() {
        val liveData = MutableLiveData<List<Subscription>?>()
        viewModel.viewModelScope.launch(viewModel.ioDispatcher) {
            liveData.postValue(viewModel.fetchSubscriptions())
        }
        liveData.observe(this) { subscriptions ->
            val list = subscriptions.orEmpty().map { sub ->
                sub to actionListener
            }
            adapter.setItems(list)
            // Stops the refresh spinner started by onResume or a pull-to-refresh, whether or not
            // the fetch returned data.
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun showsCartMenu() = false

    override fun showsBaseMenu() = false

    override fun getScreenTitle() = LocalizationManager.localize("tile_subscription_title").toString()

    override fun getContainerId(): Int = R.id.content_container

    override fun getErrorDialogCode(): Int = R.string.ga_screen_name_subscriptions

    /**
     * The fetched subscription is not used. Once any result arrives, including null, the overlay
     * is hidden and the original subscription goes on to the cart lookup.
     */
    override fun onSubscribed(subscription: Subscription) {
        binding.progressOverlay.frame.show()
        val code = subscription.code
        val liveData = MutableLiveData<Subscription?>()
        viewModel.viewModelScope.launch(viewModel.ioDispatcher) {
            liveData.postValue(viewModel.fetchSubscription(code))
        }
        liveData.observe(this) {
            binding.progressOverlay.frame.visibility = View.GONE
            // observeSubscriptionAction shows the overlay again right away, so it stays visible
            // through the cart lookup.
            observeSubscriptionAction(this, subscription)
        }
    }

    /**
     * Pauses the subscription until pauseTo. A null result hides the overlay and stays on this
     * screen; a non-null one goes on to the cart lookup.
     */
    override fun onSubscriptionChanged(pauseTo: String, subscription: Subscription) {
        binding.progressOverlay.frame.show()
        val code = subscription.code
        val liveData = MutableLiveData<Subscription?>()
        viewModel.viewModelScope.launch(viewModel.ioDispatcher) {
            liveData.postValue(viewModel.pauseSubscription(code, pauseTo))
        }
        liveData.observe(this) { result ->
            binding.progressOverlay.frame.visibility = View.GONE
            if (result != null) {
                observeSubscriptionAction(this, subscription)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(R.layout.activity_subscription, null, false)
        // Every required child view is looked up in turn; the first missing one is reported.
        var id = 2131427460
        if (ViewLookup.findChildViewById<AppBarLayout>(view, id) != null) {
            id = 2131427687
            if (ViewLookup.findChildViewById<FrameLayout>(view, id) != null) {
                id = 2131428473
                val recyclerView = ViewLookup.findChildViewById<RecyclerView>(view, id)
                if (recyclerView != null) {
                    id = 2131428816
                    if (ViewLookup.findChildViewById<CustomProgressBar>(view, id) != null) {
                        id = 2131428822
                        val progressOverlay = ViewLookup.findChildViewById<View>(view, id)
                        if (progressOverlay != null) {
                            // The overlay must be a FrameLayout for this cast to succeed; the
                            // wrapper exposes it as progressOverlay.frame.
                            val frameContainer = FrameContainerBinding(progressOverlay as FrameLayout, 4)
                            id = 2131428823
                            if (ViewLookup.findChildViewById<FrameLayout>(view, id) != null) {
                                id = 2131428880
                                val swipeRefreshLayout = ViewLookup.findChildViewById<SwipeRefreshLayout>(view, id)
                                if (swipeRefreshLayout != null) {
                                    id = 2131429192
                                    if (ViewLookup.findChildViewById<AdvancedToolbar>(view, id) != null) {
                                        id = 2131429193
                                        if (ViewLookup.findChildViewById<DepartmentView>(view, id) != null) {
                                            // The binding keeps the root, the list, the overlay
                                            // wrapper and the swipe layout; the other views are
                                            // only checked for presence.
                                            binding = SubscriptionBinding(
                                                view as LinearLayout, recyclerView, frameContainer, swipeRefreshLayout, 7
                                            )
                                            backgroundHelper = binding
                                            setContentView(binding.root)

                                            super.onCreate(savedInstanceState)

                                            // Relies on the base onCreate having set a support
                                            // action bar; if there is none, the !! throws here.
                                            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                                            supportActionBar!!.setDisplayShowTitleEnabled(false)

                                            val linearLayoutManager = LinearLayoutManager(this)

                                            binding.recyclerView.adapter = adapter
                                            binding.recyclerView.layoutManager = linearLayoutManager

                                            // The divider follows the layout manager's orientation
                                            // and draws list_divider; a null drawable throws at
                                            // the !!.
                                            val decoration = ListDivider(
                                                binding.recyclerView.context,
                                                linearLayoutManager.orientation
                                            ).apply {
                                                drawable = ResourceAccess.getDrawable(this@SubscriptionActivity, R.drawable.list_divider)!!
                                            }
                                            binding.recyclerView.addItemDecoration(decoration)

                                            // A pull-to-refresh reloads the list, and
                                            // loadSubscriptions turns the spinner off again.
                                            binding.swipeRefreshLayout.setOnRefreshListener {
                                                loadSubscriptions()
                                            }

                                            // The adapter's add action uses the same overlay guard
                                            // as the menu item, through addSubscription.
                                            adapter.onAddClick = { addSubscription(this) }
                                            adapter.onRetryClick = { loadSubscriptions() }
                                            adapter.onActionClick = { subscription: Subscription ->
                                                onSubscribed(subscription)
                                            }
                                            // Changing the selection skips any server action and
                                            // goes straight to the cart lookup and navigation.
                                            adapter.onSelectionChanged = { subscription: Subscription ->
                                                observeSubscriptionAction(this, subscription)
                                            }
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_subscription, menu)

        menu.findItem(R.id.subscription_add_button).title =
            LocalizationManager.localize("subscription_add_button_title").toString()

        // Returning true makes the menu appear.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.subscription_add_button -> {
                addSubscription(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs after onCreate and again on every return to this screen, so the list is reloaded each
     * time with the spinner showing.
     */
    override fun onResume() {
        super.onResume()

        binding.swipeRefreshLayout.isRefreshing = true
        loadSubscriptions()
    }

    /** Opens the subscription's own cart, its details screen. */
    fun navigateToCart(code: String?, cartCode: String?) {
        // Opens the cart code if there is one and otherwise the subscription code; for example,
        // code "S1" with a null cart code opens "S1".
        startActivity(ViewHelpers.subscriptionDetailsIntent(this, cartCode ?: code, false))
    }

    companion object {

        const val defaultCode = 0

        /**
         * Does nothing while the overlay is visible, so a second tap during a running action
         * starts no second create. If the result has null data, the overlay is hidden and no
         * navigation follows.
         */
        fun addSubscription(activity: SubscriptionActivity) {
            if (!ViewHelpers.isVisible(activity.binding.progressOverlay.frame)) {
                activity.binding.progressOverlay.frame.show()
                activity.viewModel.createSubscriptionWithDefaultName().observe(activity) { subscription ->
                    activity.binding.progressOverlay.frame.visibility = View.GONE
                    if (subscription.data != null) {
                        // data is read again and cast, because the null check alone does not
                        // smart-cast this property.
                        observeSubscriptionAction(activity, subscription.data as Subscription)
                    }
                }
            }
        }

        /**
         * Shows the overlay, fetches the cart code in the background, then hides the overlay and
         * navigates. Navigation happens even when the cart code is null, because navigateToCart
         * falls back to the subscription code.
         */
        fun observeSubscriptionAction(activity: SubscriptionActivity, subscription: Subscription) {
            activity.binding.progressOverlay.frame.show()
            val viewModel = activity.viewModel
            val code = subscription.code
            val liveData = MutableLiveData<String?>()
            viewModel.viewModelScope.launch(viewModel.ioDispatcher) {
                liveData.postValue(viewModel.fetchCartCode(code))
            }
            liveData.observe(activity) { cartCode ->
                activity.binding.progressOverlay.frame.visibility = View.GONE
                activity.navigateToCart(subscription.code, cartCode)
            }
        }
    }
}
