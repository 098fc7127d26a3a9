/*
 * Displays one bookmark's entries for editing and records on exit whether they changed. onCreate
 * copies the user id, bookmark id and type extras into BookmarkEditViewModel and observes the
 * repository's detail LiveData. It also wires a BookmarkDetailAdapter whose screenUpdater, like
 * swipe-to-refresh, calls reload. reload starts a repository fetch, and onReloaded stops the
 * refresh spinner once that result is no longer busy. onBackPressed compares the adapter's order
 * entries with viewmodel.originalEntries and stores the outcome in the REFRESH_BOOKMARK_LIST
 * preference, which BookmarkListActivity.ListFragment reads in onResume.
 */
package eu.galdarex.bgrouplibrary.activities.bookmarks

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui4.ToolbarActivity
import app.bgroup.delegates.MultiCallbackHandler
import app.bookmark.BookmarkEditLambda
import app.bookmark.BookmarkEditObserver
import app.bookmark.BookmarkEditSourceFactory
import app.bookmarks.BookmarkDetailAdapter
import app.bookmarks.OrderItem
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.data.Resource
import eu.galdarex.bgrouplibrary.data.Status
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.db.bookmarks.BookmarkType
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import app.binding.ListRefreshBinding
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.address.adapter.CallbackAdapter
import viewmodels.BookmarkEditViewModel

/**
 * Shows the entries of a bookmark for editing.
 */
class BookmarkEditActivity : ToolbarActivity() {

    companion object {
        private const val EXTRA_ID = "extra.id"
        private const val EXTRA_TYPE = "extra.type"
    }

    lateinit var adapter: BookmarkDetailAdapter

    override fun getErrorDialogCode() = R.string.ga_screen_name_bookmark_detail

    override fun getContainerId() = R.id.content

    private lateinit var controller: BookmarkEditSourceFactory

    override fun getScreenTitle() = LocalizationManager.localize("bookmark_detail_title").toString()

    /**
     * Loads the bookmark detail again from the repository.
     */
    fun reload() {
        val uid = viewmodel.uid
        val bookmarkId = viewmodel.bookmarkId
        // Each call adds a new observer bound to this activity's lifecycle; the result only drives
        // the refresh spinner through onReloaded.
        viewmodel.repository.fetchBookmarkDetail(uid, bookmarkId).observe(this, Observer { onReloaded(it) })
    }

    override fun onToolbarNavigateUp() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // activity data
        val newData = adapter.items

        // viewmodel data
        val oldData = viewmodel.originalEntries

        // build new data list
        val changedList = ArrayList<OrderEntry>()
        // Only OrderItem rows carry an entry, so other row kinds are skipped, and a null item list
        // yields an empty changed list.
        newData?.forEach {
            if (it is OrderItem) {
                changedList.add(it.entry)
            }
        }

        // compare
        val same = oldData.size == changedList.size && oldData.zip(changedList).all { it.first == it.second }

        val differentData = !same

        // notify the list
        viewmodel.repository.refreshPreferences.value.edit().putBoolean("REFRESH_BOOKMARK_LIST", differentData).apply()

        // go back
        super.onBackPressed()
    }

    lateinit var viewmodel: BookmarkEditViewModel

    /** After an entry's quantity or material changed: the list follows the detail, a failure is reported. */
    val entryChangeObserver = BookmarkEditObserver(this, 0)

    /** After an entry was removed or the list cleared: the bookmark is loaded again. */
    val entryRemoveObserver = BookmarkEditObserver(this, 1)
    val clearObserver = BookmarkEditObserver(this, 1)

    override fun showsBaseMenu() = false

    override fun showsCartMenu() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        val theBinding = ListRefreshBinding.inflate(layoutInflater)
        backgroundHelper = theBinding
        setContentView(theBinding.root)
        // backgroundHelper and the content view are set before super.onCreate, so both are in
        // place when the base class's onCreate runs; onReloaded later casts backgroundHelper back
        // to ListRefreshBinding.
        super.onCreate(savedInstanceState)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        supportActionBar!!.setHomeAsUpIndicator(0)
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.primary)))

        theBinding.department.setBackgroundColor(ContextCompat.getColor(this, R.color.primary))

        // models
        viewmodel = CallbackAdapter(this).getViewModel(BookmarkEditViewModel::class.java)
        val uid = currentUser?.uid ?: ""
        val bookmarkId = intent.getStringExtra(EXTRA_ID) ?: ""
        val typeName = intent.getStringExtra(EXTRA_TYPE)
        // A missing or empty type extra means USER; any other value must be a BookmarkType
        // constant name exactly, as valueOf throws IllegalArgumentException otherwise.
        val bookmarkType = if (typeName.isNullOrEmpty()) BookmarkType.USER else BookmarkType.valueOf(typeName)
        viewmodel.bookmarkId = bookmarkId
        viewmodel.uid = uid
        viewmodel.type = bookmarkType
        viewmodel.data = viewmodel.repository.bookmarkDetailLiveData(uid, bookmarkId) as LiveData<Any?>

        // view model
        viewmodel.data.observe(this, Observer { BookmarkEditLambda(this, 1)(it) })

        // subviews
        theBinding.refresh.apply {
            isEnabled = true

            setOnRefreshListener { reload() }
        }

        controller = BookmarkEditSourceFactory(this, 0)

        val id = intent.getStringExtra(EXTRA_ID) ?: ""

        val user = currentUser

        adapter = BookmarkDetailAdapter(id, CompanyRepository.getInstance(applicationContext).salesCompany, this, user, controller, entryOrigin).apply {

            // Adapter-triggered refreshes take the same path as a swipe: reload, then onReloaded
            // clears the spinner.
            screenUpdater = { reload() }

            // Rebuilds the options menu, including the cart item this screen enables.
            delegateCallback = { invalidateOptionsMenu() }

            listener = MultiCallbackHandler(this@BookmarkEditActivity, 0)
        }

        theBinding.recycler.apply {
            val llm = LinearLayoutManager(this@BookmarkEditActivity)
            layoutManager = llm
            adapter = this@BookmarkEditActivity.adapter
        }
    }

    private fun onReloaded(resource: DataResult<*>) {
        // Loading results leave the spinner running; any non-busy state, success or failure, stops
        // it.
        if (!resource.state.busy) {
            (backgroundHelper as ListRefreshBinding).refresh.isRefreshing = false
        }
    }

    /**
     * ERROR passes the code or -1 and the message or an empty string to handleError; SUCCESS hands
     * the possibly null bookmark to the adapter; LOADING changes nothing.
     */
    fun observeData(resource: Resource<Bookmark?>) {
        when (resource.status) {
            Status.ERROR -> {
                handleError(resource.errorCode ?: -1, resource.error ?: "")
            }

            Status.SUCCESS -> {
                adapter.bookmark = resource.data
            }

            Status.LOADING -> {
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_cart -> {
                startActivityWithTransition(Intent(this, CheckoutActivity::class.java))
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
