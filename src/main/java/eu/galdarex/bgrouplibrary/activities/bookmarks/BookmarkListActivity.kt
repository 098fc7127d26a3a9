/*
 * Lists the user's own and shared bookmarks on two pager tabs, each a ListFragment, and runs a
 * selection mode for creating a bookmark. The select menu item sets inSelectionMode, calls every
 * registered mode listener and disables the pager, and back or exitSelectionMode reverses this.
 * Only USER fragments register their createMode as a listener, which rebuilds the list with a
 * create row first. Each fragment fills its rows from its view model's list LiveData, while load
 * triggers repository fetches whose results only drive progress indicators and errors. On resume a
 * fragment reloads when the REFRESH_BOOKMARK_LIST preference, written by BookmarkEditActivity on
 * back, is true.
 */
package eu.galdarex.bgrouplibrary.activities.bookmarks

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.ui4.ToolbarActivity
import app.bookmark.BookmarkAdapter
import app.bookmark.BookmarkCreateItem
import app.bookmark.BookmarkItem
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.Resource
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.data.Status
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.databinding.ActivityBookmarkListBinding
import eu.galdarex.bgrouplibrary.fragments.UserAwareFragment
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.list.EmptyTextItem
import app.list.ListItem
import app.core.CompositeHelper
import app.address.adapter.CallbackAdapter
import strings.StringUtils
import viewmodels.BookmarkEditViewModel
import viewmodels.BookmarkListViewModel

/**
 * Shows a list of bookmarks owned by the user, or shared.
 */
open class BookmarkListActivity : ToolbarActivity() {

    companion object {
        private const val EXTRA_CODE = "extra.code"
        private const val KEY_JUMP_TO_SHARED_BOOKMARKS_ON_START = "JUMP_TO_SHARED_BOOKMARKS_ON_START"
    }

    /**
     * Called with true on entering selection mode and false on leaving; fragments add and remove
     * their callbacks in onAttach and onDetach.
     */
    private val modeListeners: ArrayList<(Boolean) -> Unit> = arrayListOf()

    /**
     * Null until onCreateOptionsMenu runs, so visibility updates before that have no effect.
     */
    private var selectItem: MenuItem? = null

    private var inSelectionMode = false

    override fun showsCartMenu() = false

    override fun showsBaseMenu() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val theBinding = ActivityBookmarkListBinding.inflate(layoutInflater)
        backgroundHelper = theBinding
        setContentView(theBinding.root)
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        supportActionBar!!.setHomeAsUpIndicator(0)

        // listen to page changes: only the first page shows the select item
        theBinding.pager.apply {
            adapter = BookmarkPagerAdapter(supportFragmentManager, 1)

            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    updateSelectItemVisibility()
                }
            })

            theBinding.tabs.setupWithViewPager(this)
        }

        // A code extra opens that bookmark's screen as a USER bookmark right away, and removing
        // the extra means later reads of this intent no longer see it. The shared-tab jump applies
        // only when no code is present.
        if (intent.hasExtra(EXTRA_CODE)) {
            val code = intent.getStringExtra(EXTRA_CODE)

            startActivity(CompositeHelper.createBookmarkIntent(this, code ?: "", BookmarkType.USER))

            intent.removeExtra(EXTRA_CODE)
        } else if (intent.hasExtra(KEY_JUMP_TO_SHARED_BOOKMARKS_ON_START)) {
            intent.removeExtra(KEY_JUMP_TO_SHARED_BOOKMARKS_ON_START)
            // Page 1 is the second tab, reached with a smooth scroll.
            theBinding.pager.setCurrentItem(1, true)
        }
    }

    override fun getContainerId() = R.id.content

    override fun getErrorDialogCode() = R.string.ga_screen_name_bookmark_lists

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.bookmarks, menu)
        selectItem = menu?.findItem(R.id.action_select)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_select -> {
                // The flag is set before the listeners run, because createMode's fillData reads
                // parent.inSelectionMode to decide whether to add the create row.
                inSelectionMode = true
                modeListeners.forEach { it(true) }
                (backgroundHelper as ActivityBookmarkListBinding).pager.isEnabled = false
                updateSelectItemVisibility()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        if (inSelectionMode) {
            exitSelectionMode()

        } else {
            super.onBackPressed()
        }
    }

    /**
     * The select item shows only outside selection mode and on page 0; on page 1, or while
     * selecting, it is hidden.
     */
    private fun updateSelectItemVisibility() {
        val listBinding = backgroundHelper as ActivityBookmarkListBinding
        selectItem?.let { v ->
            v.isVisible = when {
                inSelectionMode -> false
                else -> listBinding.pager.currentItem == 0
            }
        }
    }

    fun exitSelectionMode() {
        inSelectionMode = false
        modeListeners.forEach { it(false) }
        (backgroundHelper as ActivityBookmarkListBinding).pager.isEnabled = true
        // updateSelectItemVisibility then applies the page rule, so on page 1 the item ends up
        // hidden again.
        selectItem?.isVisible = true
        updateSelectItemVisibility()
    }

    override fun getScreenTitle() = LocalizationManager.localize("bookmarks_title").toString()

    /**
     * Fragment to show a type of list.
     * For own bookmarks, selection mode adds an item to create a new bookmark.
     */
    open class ListFragment : UserAwareFragment() {

        companion object {
            private const val KEY_TYPE = "arg.type"

            @JvmField
            val Factory = BookmarkListFragmentFactory()
        }

        lateinit var swipeToRefresh: SwipeRefreshLayout

        lateinit var list: RecyclerView

        lateinit var progress: View

        lateinit var progressLarge: View

        var parent: BookmarkListActivity? = null

        open val adapter = BookmarkAdapter()

        private lateinit var viewmodel: BookmarkListViewModel

        private lateinit var bookmarkEditViewModel: BookmarkEditViewModel

        // Missing arguments fall back to USER; a stored name must match a BookmarkType constant,
        // or valueOf throws.
        fun type(): BookmarkType {
            val typeName = arguments?.getString(KEY_TYPE) ?: "USER"
            return BookmarkType.valueOf(typeName)
        }

        // Starts unnamed and is replaced in createMode when selection mode starts and a context is
        // available.
        private var createItem = BookmarkCreateItem("", false)
        val onCreateModeChanged: (Boolean) -> Unit = this::createMode

        override fun onAttach(context: Context) {
            super.onAttach(context)
            // The host must be a BookmarkListActivity, or the cast throws ClassCastException. Only
            // USER lists receive selection-mode changes.
            parent = context as BookmarkListActivity

            if (type() == BookmarkType.USER) {
                parent?.modeListeners?.add(this::createMode)
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            adapter.salesCompany = CompanyRepository.getInstance(context).salesCompany

            adapter.user = user

            adapter.bookmarkListener = BookmarkClickHandler(this)

            adapter.selectionListener = BookmarkNameHandler(this)

            adapter.bookmarkPresenter = ParentCloseHandler(this)

            viewmodel = CallbackAdapter(this).getViewModel(BookmarkListViewModel::class.java)
            val uid = user?.uid ?: ""
            val type = type()
            viewmodel.uid = uid
            viewmodel.type = type
            viewmodel.data = viewmodel.repository.getBookmarkListLiveData(uid, type)
            // Each emission of the view model's list data is passed to a FillDataHandler built for
            // this fragment.
            viewmodel.data.observe(this, FillDataHandler(this)::invoke)

            // to be notified if another row was edited and we have to refresh
            bookmarkEditViewModel = CallbackAdapter(this).getViewModel(BookmarkEditViewModel::class.java)
            // Clearing the flag here means a value left from before this fragment existed cannot
            // cause an extra load in its first onResume.
            bookmarkEditViewModel.repository.clearRefreshFlag()

            // Only the whole-data-set onChanged callback is overridden, so range notifications
            // leave the large progress as it is.
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    progressLarge.visibility = View.GONE
                }
            })
        }

        // Rows are built in a fixed order: the create row when the parent is in selection mode,
        // then one row per bookmark, then an empty text only when there are no bookmarks and no
        // selection. For example, an empty SHARED list outside selection mode yields only the
        // bookmarks_shared_empty row, and an empty USER list while selecting yields only the
        // create row.
        fun fillData(newData: List<Bookmark>?) {
            adapter.enqueueList(ArrayList<ListItem>().apply {
                // show the creation text view in selection mode
                if (parent?.inSelectionMode == true) {
                    add(createItem)
                }

                newData?.forEach { add(BookmarkItem(it)) }

                // empty text
                if (newData == null || newData.isEmpty()) {
                    if (parent?.inSelectionMode != true) {
                        add(
                            EmptyTextItem(
                                when (type()) {
                                    BookmarkType.USER -> "bookmarks_own_empty"

                                    BookmarkType.SHARED -> "bookmarks_shared_empty"
                                }
                            )
                        )
                    }
                }
            })
        }

        /**
         * Resets the create item's text to the default name when selection mode starts.
         */
        fun createMode(active: Boolean) {
            // On deactivation the old item is kept, but the rebuilt list omits it because the
            // activity has already cleared inSelectionMode before calling listeners.
            if (active) {
                context?.let { ctx ->
                    createItem = BookmarkCreateItem(
                        LocalizationManager.localize("bookmark_create_bookmark_default_name").toString() + StringUtils.getSuffix(ctx),
                        true
                    )
                }
            }

            // Rebuilds from the last cached value of the list LiveData; a null value gives a list
            // without bookmark rows.
            fillData(viewmodel.data.value as List<Bookmark>?)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val v = inflater.inflate(R.layout.list_swipe_to_refresh_overlay, container, false)

            // simple layout
            list = v.findViewById<RecyclerView>(R.id.list).apply {
                val llm = LinearLayoutManager(this@ListFragment.context)
                layoutManager = llm
                adapter = this@ListFragment.adapter
            }

            swipeToRefresh = v.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).apply {
                setOnRefreshListener { load() }
            }

            progress = v.findViewById<View>(R.id.progress).apply { visibility = View.GONE }

            progressLarge = v.findViewById<View>(R.id.progressLarge).apply { visibility = View.VISIBLE }

            // Every view creation starts a fetch, with the large progress visible until the data
            // set changes or a fetch succeeds.
            load()

            return v
        }

        fun load() {
            // The small progress shows only when rows already exist and no swipe refresh is
            // running. A first load with 0 rows keeps it hidden behind the large progress, and a
            // swipe refresh relies on its own spinner.
            progress.visibility = if (adapter.items.size > 0 && !swipeToRefresh.isRefreshing) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Each call adds another observer bound to the view lifecycle; its results only update
            // indicators and errors, while list rows come from viewmodel.data.
            viewmodel.repository.fetchBookmarkList(viewmodel.uid, viewmodel.type).observe(viewLifecycleOwner) { refreshOwnData(Resource.of(it as DataResult<*>)) }
        }

        private fun refreshOwnData(resource: Resource<*>) {
            when (resource.status) {
                Status.ERROR -> {
                    progress.visibility = View.GONE
                    swipeToRefresh.isRefreshing = false
                    // if there is already data in the list, ignore the error - the user still sees data
                    if (adapter.itemCount == 0) {
                        // A positive code goes to the activity's handleError; a null, zero or
                        // negative code shows a non-cancelable dialog with the raw message, whose
                        // OK button finishes the activity. So code 404 reaches handleError, and a
                        // null code opens the dialog.
                        if ((resource.errorCode ?: 0) > 0) {
                            (requireActivity() as? ToolbarActivity)?.handleError(
                                resource.errorCode ?: -1,
                                resource.error ?: ""
                            )

                        } else {
                            AlertDialog.Builder(requireContext()).apply {
                                setTitle(R.string.view_alert_error_title)

                                setMessage(resource.error)

                                setPositiveButton(R.string.view_label_ok) { _, _ ->
                                    requireActivity().finish()
                                }

                                setCancelable(false)

                                show()
                            }
                        }
                    }
                }

                Status.LOADING -> {
                }

                // LOADING keeps whatever indicators are showing. SUCCESS clears all three, and ERROR
                // clears the small progress and the swipe spinner.
                Status.SUCCESS -> {
                    progress.visibility = View.GONE
                    progressLarge.visibility = View.GONE
                    swipeToRefresh.isRefreshing = false
                }
            }
        }

        fun createBookmark(name: String) {
            progressLarge.visibility = View.VISIBLE
            // The four null arguments are passed as is; this observer is bound to the fragment's
            // lifecycle rather than its view's.
            viewmodel.repository.createBookmark(viewmodel.uid, name, null, null, null, null).observe(this) { refreshOwnData2(Resource.of(it as DataResult<*>)) }
        }

        private fun refreshOwnData2(resource: Resource<*>) {
            when (resource.status) {
                Status.ERROR -> {
                    progressLarge.visibility = View.GONE
                    (requireActivity() as? ToolbarActivity)?.handleError(
                        resource.errorCode ?: -1,
                        LocalizationManager.localize(resource.error ?: "").toString()
                    )
                }

                Status.LOADING -> {
                }

                Status.SUCCESS -> {
                    progressLarge.visibility = View.GONE
                    // Setting the swipe spinner first makes load keep the small progress hidden;
                    // refreshOwnData clears the spinner again on success or error.
                    swipeToRefresh.isRefreshing = true
                    load()
                }
            }
        }

        // Rebinds all rows to the new user and sales company without fetching the list again.
        override fun onUserChanged() {
            super.onUserChanged()

            adapter.salesCompany = CompanyRepository.getInstance(context).salesCompany

            adapter.user = user

            adapter.notifyDataSetChanged()
        }

        override fun onDetach() {
            // Clearing parent also makes fillData treat selection mode as off for this fragment.
            parent?.modeListeners?.remove(this::createMode)
            parent = null
            super.onDetach()
        }

        override fun onResume() {
            super.onResume()

            // see if we need to refresh
            if (bookmarkEditViewModel.repository.refreshPreferences.value.getBoolean("REFRESH_BOOKMARK_LIST", false)) {
                // The flag is cleared before loading, so a later resume reloads only if the edit
                // screen sets it again.
                bookmarkEditViewModel.repository.clearRefreshFlag()
                load()
            }
        }
    }
}
