/*
 * Shows a two-column grid of customer-menu tiles and loads each tile through its own Loader, whose
 * id is the tile's pageIndex and whose callbacks are this fragment. loadingMap records which
 * loaders have finished. When all have finished, the indexes of available tiles are saved under
 * "LAST_LOADED_TILES_SET", the adapter is resubmitted, and the swipe spinner stops 300 ms later.
 * On the next onCreate, that saved set seeds the adapter before loading begins. Tile reloads come
 * from customer updates in TSS mode and from user or department changes, debounced through
 * reloadHandler. Swipe-to-refresh and returning from background reload sales-company data instead.
 * tiles and tileAdapter are set in onCreate, which onCreateView and every loader callback rely on.
 */
package eu.galdarex.bgrouplibrary.fragments.myshop

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.GridLayoutManager
import app.common.MainApplication
import app.common.ProfileMode
import app.listeners.SpaceItemDecoration
import app.dashboard.tiles.CustomerMenuTiles
import app.dashboard.tiles.TileCallback
import app.dashboard.tiles.TileListViews
import app.dashboard.tiles.TileLoader
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.fragments.StartFragment
import eu.galdarex.bgrouplibrary.fragments.UserAwareFragment
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository
import eu.galdarex.bgrouplibrary.repository.CustomerRepository
import eu.galdarex.bgrouplibrary.repository.RequestState
import eu.galdarex.bgrouplibrary.repository.ResponseCallback
import app.cart.helpers.BundleUtils
import app.ui4.ShortcutActivity
import app.prefs.PreferenceStore
import app.addresses.adapter.ItemListener
import app.ui3.ActionDispatcher
import app.chemical.TaskDispatcher
import app.addresses.adapter.TileAdapter
import app.addresses.adapter.TileListItem
import app.util.AppUtils
import java.util.LinkedList
import java.util.Queue

open class CustomerMenuFragment : UserAwareFragment(), LoaderManager.LoaderCallbacks<Boolean> {

    lateinit var tiles: CustomerMenuTiles

    /**
     * Maps each loader id to whether that loader has finished in the current round; it is emptied
     * after a full round and again by refresh.
     */
    @JvmField
    val loadingMap: MutableMap<Int, Boolean> = HashMap()
    /**
     * Indexes of the tiles that were available after the last full round, persisted to preferences
     * as strings.
     */
    @JvmField
    var lastTimeLoadedTiles: Set<Int> = HashSet()

    protected lateinit var tileAdapter: TileAdapter
    @JvmField
    var mCurrentUser: User? = null
    @JvmField
    var mDepartment: Department? = null
    protected var onAdapterItemClickListener: ItemListener = ActionDispatcher(this, ActionDispatcher.CUSTOMER_MENU_FRAGMENT)
    @JvmField
    var mForceReload = false
    private val reloadHandler = Handler()
    private val reloadRunnable = CustomerMenuRefresher(this)

    private lateinit var delayHandler: Handler

    /**
     * Next are related with memory reusing of this class for better saving memory occupation
     */
    private val mTileIconViewsScrap: Queue<AppCompatImageView> = LinkedList()

    /**
     * Hands out queued icon views; poll returns null once the queue is empty.
     */
    private val mOnTileLoaderCallback = TileCallback { mTileIconViewsScrap.poll() }

    @JvmField
    var mViews: TileListViews? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delayHandler = Handler()
        // Customer updates force a reload only when the host is a BaseActivity and the user mode
        // is TSS; in other modes they are ignored.
        CustomerRepository.getInstance(context).observeCustomers()
            .observe(this, Observer { customers ->
                if (activity is BaseActivity) {
                    if (AppUtils.currentUserMode() != ProfileMode.TSS_MODE) {
                        return@Observer
                    }
                    reloadData(true)
                }
            })
        mCurrentUser = user
        mDepartment = department
        // Tiles are built from the user and department captured at creation.
        tiles = CustomerMenuTiles(context, mCurrentUser, mDepartment)

        // Stored strings are converted to ints, so {"3","7"} becomes {3, 7}; a null set falls back
        // to an empty one.
        lastTimeLoadedTiles =
            PreferenceStore.preferences.getStringSet("LAST_LOADED_TILES_SET", setOf())
                ?.map { it.toInt() }?.toSet() ?: mutableSetOf()

        setUpTileAdapter()
        // The adapter first shows the previously loaded set, before any loader has reported.
        tileAdapter.submitTiles(tiles, true, lastTimeLoadedTiles)

        // Each tile is marked unfinished and started. Two tiles with the same pageIndex would
        // share one map entry and one loader.
        for (tile in tiles.tiles) {
            val loadId = tile.pageIndex
            loadingMap[loadId] = false
            LoaderManager.getInstance(this).initLoader(loadId, savedInstanceState, this)
        }
    }


    /**
     * Returns null when the fragment is detached or no tile has this id. A missing args bundle
     * means the load is not forced.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean>? {
        val context: Context? = context
        val def = tiles.tiles.firstOrNull { it.pageIndex == id }
        return if (context != null && def != null) TileLoader(
            context,
            this,
            def,
            args != null && args.getBoolean("force"),
            mOnTileLoaderCallback
        ) else null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.page_customer_menu, container, false)
        val views = TileListViews()
        views.swipeRefresh = view.findViewById(R.id.swipeRefreshLayout)
        views.recyclerView = view.findViewById(R.id.customerMenuRV)
        val emptyView = view.findViewById<ViewGroup>(R.id.emptyViewNotifiedCustomers)
        mViews = views
        val mainActivity = mainActivity
        // A pull refresh reloads company data and the badge count; it does not restart the tile
        // loaders directly.
        views.swipeRefresh.setOnRefreshListener {
            reloadSalesCompanyData()
            (mainActivity as ShortcutActivity).refreshBadgeCount()
        }

        views.recyclerView.setLayoutManager(GridLayoutManager(context, 2))
        views.recyclerView.addItemDecoration(
            SpaceItemDecoration(
                resources.getDimensionPixelSize(
                    R.dimen.customer_menu_rv_offset
                )
            )
        )
        // With no item animator, tile updates appear without change animations.
        views.recyclerView.setItemAnimator(null)

        views.recyclerView.setAdapter(tileAdapter)
        ViewCompat.setNestedScrollingEnabled(views.recyclerView, false)
        val args = Bundle()
        args.putBoolean("arg.with.header", true)
        // A new StartFragment with a header replaces R.id.container each time the view is created.
        val startFragment = StartFragment()
        startFragment.setArguments(args)
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.container, startFragment)
        transaction.commit()
        return view
    }

    override fun onLoadFinished(
        loader: Loader<Boolean>,
        data: Boolean
    ) {
        // The loader is marked finished whatever its result.
        loadingMap[loader.id] = true

        // Only a true result for a tile that is available updates that tile immediately.
        if (data) {
            val def = tiles.tiles.firstOrNull { it.pageIndex == loader.id }
            if (def != null) {
                if (def.available) {
                    tileAdapter.updateItem(TileListItem(def, false))
                }
            }
        }
        // Example: with tiles 1, 2 and 3 where only 1 and 2 have finished, the map still holds a
        // false, so nothing is saved; when 3 finishes, the round completes. After the clear, a
        // loader that delivers again adds a single true entry, which completes a new round at
        // once.
        if (loadingMap.values.all { it }) {
            lastTimeLoadedTiles =
                tiles.tiles.filter { it.available }.map { it.pageIndex }.toSet()

            val sharedPref = PreferenceStore.preferences
            with(sharedPref.edit()) {
                putStringSet("LAST_LOADED_TILES_SET", lastTimeLoadedTiles.map { it.toString() }.toSet())
                // commit writes synchronously, so the set is on disk before the adapter is
                // resubmitted.
                commit()
            }
            loadingMap.clear()

            tileAdapter.submitTiles(tiles, false, lastTimeLoadedTiles)
            // After 300 ms the fragment may be detached or its view destroyed, so both are checked
            // before stopping the spinner.
            delayHandler.postDelayed({
                if (!isAdded || mViews == null || mViews?.swipeRefresh == null) {
                    return@postDelayed
                }
                mViews?.swipeRefresh?.setRefreshing(false)
            }, 300)
        }
    }

    override fun onLoaderReset(loader: Loader<Boolean>) {
    }

    override fun onDepartmentChanged(department: Department) {
        super.onDepartmentChanged(department)
        reloadData(false)
    }

    override fun onUserChanged() {
        super.onUserChanged()
        reloadData(false)
    }

    /**
     * Restarts every tile loader with the "force" flag. A caller's bundle is modified in place.
     */
    fun refresh(args: Bundle?, forceLoad: Boolean) {
        val bundle = args ?: Bundle()
        bundle.putBoolean("force", forceLoad)
        loadingMap.clear()
        for (tile in tiles.tiles) {
            val loadId = tile.pageIndex
            loadingMap[loadId] = false
            LoaderManager.getInstance(this).restartLoader(loadId, bundle, this)
        }

    }

    /**
     * Example: calling reloadData(true) and then reloadData(false) within 200 ms leaves one
     * pending run with mForceReload still true. Calls made before the fragment is added are
     * dropped.
     */
    fun reloadData(forceLoad: Boolean) {
        if (!isAdded) return
        reloadHandler.removeCallbacks(reloadRunnable)
        mForceReload = mForceReload or forceLoad
        reloadHandler.postDelayed(reloadRunnable, 200)
    }

    private fun reloadSalesCompanyData() {
        val appContext = MainApplication.appInstance
        val repository = CompanyRepository.getInstance(appContext)
        // Whether a language is configured is passed through to the company load.
        repository.loadCompany(
            appContext,
            CountryLanguageRepository.getInstance(appContext).isLanguageConfigured(appContext),
            TaskDispatcher(this, 0),
            false
        )
    }


    override fun getTrackingScreenName(): Int =
        R.string.tracking_page_customer_menu

    override fun getPageIconResourceSelected(): Int {
        return R.drawable.menu_icon_full
    }

    override fun getPageTitleKey(): String {
        return "tab_bar_customer_menu"
    }

    /**
     * Uses the superclass badge when there is no user or the user is anonymous. A restricted user
     * gets a constant 0. Otherwise the activity's badge is used, or 0 when there is no activity.
     */
    override fun getPageBadgeCount(context: Context): LiveData<Int>? {
        val user = user
        if (user == null || user.isAnonymous) {
            return super.getPageBadgeCount(context) as LiveData<Int>?
        }
        return if (BundleUtils.isRestrictedUser(user)) {
            MutableLiveData(0)
        } else {
            val mainActivity = mainActivity
            if (mainActivity != null) (mainActivity as ShortcutActivity).badgeCount else MutableLiveData(0)
        }
    }

    override fun getPageIconResource(): Int {
        return R.drawable.menu_icon_full
    }

    /**
     * Zeroes both counters and the visible badge when a host activity is present.
     */
    override fun onLogout() {
        super.onLogout()
        (mainActivity as ShortcutActivity?)?.apply {
            counterHolder.let {
                it.otherCount = 0
                it.approvalCount = 0
            }
            setBadgeCount(0)
        }
    }

    /**
     * Subclasses that override this must still assign tileAdapter, because onCreate uses it
     * immediately afterwards.
     */
    open fun setUpTileAdapter() {
        tileAdapter = TileAdapter(onAdapterItemClickListener)
    }

    override fun hasBadge() = true

    override fun onDestroy() {
        super.onDestroy()
        // Marks a pending refresh and removes every queued message on the adapter's handler.
        tileAdapter.pendingRefresh = true
        tileAdapter.mainHandler?.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // The adapter's loading flag is true while the fragment is paused and is cleared again in
        // onResume.
        tileAdapter.loading = true
    }

    override fun onResume() {
        super.onResume()
        tileAdapter.loading = false
    }

    override fun onResumedFromAppBackground() {
        // Returning from background refreshes company data only, not the tiles.
        reloadSalesCompanyData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the delayed spinner callback in onLoadFinished returns early.
        mViews = null
    }


}
