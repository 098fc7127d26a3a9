/*
 * Shows products shared through a VIEW link, either a cart or a recommendation list. handleIntent
 * picks a source type from the link text, then parses "code:quantity" pairs from the link. It
 * requests each product through the REST client and fills the list once the combined LiveData
 * delivers a result. The source type sets the title, the header text, which part of the URI is
 * read, and which action row closes the list. handleIntent runs from onCreate after the adapter
 * exists, and again from onNewIntent for links that reach an existing instance.
 */
package eu.galdarex.bgrouplibrary.activities

import app.addresses.adapter.OrderEntriesAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.MainApplication
import app.binding.ListRefreshBinding
import app.bgroup.delegates.MultiCallbackHandler
import eu.galdarex.bgrouplibrary.R
import eu.syvovia.bti.activities.MainActivity
import eu.galdarex.bgrouplibrary.data.SharedCartEntry as CachedProduct2
import app.addresses.adapter.ProductItem as ListEntry
import app.common.CheckoutUtils
import eu.galdarex.bgrouplibrary.data.SharedCartEntry
import eu.galdarex.bgrouplibrary.repository.ConfigRepository2
import eu.galdarex.bgrouplibrary.data.LocalizedString
import eu.galdarex.bgrouplibrary.tools.localize
import eu.galdarex.bgrouplibrary.tools.showMessage
import app.image2.RetrieverProvider
import app.list.ActionButtonItem
import app.list.EmptyTextItem
import app.list.HeaderItem
import requests.ConsentSetupParams
import app.ui4.ToolbarActivity

class SharedEntriesActivity : ToolbarActivity() {

    /**
     * Set by handleIntent, where 2 means the link matched neither keyword. It picks the
     * screen-name string in getErrorDialogCode, the title and header, and the trailing list row.
     */
    private var sourceType = 0 //0 - cart, 1 - bookmarks

    lateinit var mAdapter: OrderEntriesAdapter
    /**
     * Cleared before each new load and set to the delivered list only when the result is non-null.
     */
    var pendingEntries: List<CachedProduct2?>? = null

    /**
     * Its title and subtitle are rewritten per source type, and it becomes the first row only for
     * types 0 and 1.
     */
    private val headerItem = HeaderItem("header", "", "", true)
    val addAllItem = ActionButtonItem("addAll", "shared_cart_all_to_cart")
    private val saveBookmarkItem = ActionButtonItem("saveBookmark", "bookmark_save_list")
    private val emptyItem = EmptyTextItem("shared_cart_empty")
    private val itemListener = MultiCallbackHandler(this, 5)

    override fun getContainerId() = 2131427687
    override fun getErrorDialogCode() = when (sourceType) {
        0 -> R.string.ga_screen_name_shared_cart
        else -> R.string.ga_screen_name_shared_recommendation
    }

    override fun showsBaseMenu() = false
    override fun getDefaultMenuResId() = 2131427687
    override fun getScreenTitle() = ""

    /**
     * The adapter must be built before handleIntent runs, because handleIntent calls mAdapter at
     * once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val binding = ListRefreshBinding.inflate(layoutInflater)
        this.backgroundHelper = binding
        setContentView(binding.root)

        super.onCreate(savedInstanceState)

        val requestManager = lazy(RetrieverProvider).value.get(this as Context)

        mAdapter = OrderEntriesAdapter(requestManager).apply {
            hostActivity = itemListener
        }

        val linearLayoutManager = LinearLayoutManager(this)
        val mList = binding.recycler
        mList.layoutManager = linearLayoutManager
        mList.adapter = mAdapter

        // The list is filled only from the link, so the pull-to-refresh gesture is turned off.
        binding.refresh.isEnabled = false

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        handleIntent(intent)
    }

    /**
     * Any intent whose action is not ACTION_VIEW is ignored, and the current list stays as it is.
     */
    fun handleIntent(intent: Intent?) {
        if (intent?.action == Intent.ACTION_VIEW) {
            val combinedData = intent.data.toString()

            // "add" is tested first, so a link containing both words is treated as a cart (0).
            sourceType = when {
                combinedData.contains("add") -> 0
                combinedData.contains("recommendation") -> 1
                else -> 2 //unknown action
            }

            when (sourceType) {
                0 -> {
                    title = "shared_cart_title".localize().toString()
                    headerItem.title = "shared_cart_header_title"
                    headerItem.subtitle = "shared_cart_header_subtitle"
                }

                1 -> {
                    title = "bookmarks_title".localize().toString()
                    headerItem.title = "bookmarks_title_shared"
                    headerItem.subtitle = ""
                }

                else -> {
                    title = ""
                    headerItem.title = ""
                    headerItem.subtitle = ""
                }
            }

            // This refreshes whatever row is at position 0, which is the header once a list has
            // been built.
            mAdapter.notifyItemChanged(0)

            // substringAfter("/") drops everything up to the first slash and returns the whole
            // text if there is none. For example, the path "/A1:2,B3" becomes "A1:2,B3".
            val actualData = when (sourceType) {
                0 -> intent.data?.getQueryParameter("add")
                else -> intent.data?.path
            }?.substringAfter("/")

            // dropLastWhile removes empty trailing pieces, so "A1,B2," gives two entries. Missing
            // data gives an empty array.
            val params = actualData?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray() ?: arrayOf()

            val allItems = params.mapNotNull {
                // Characters up to and including space are trimmed, and then the text is split on
                // ":".
                val itemParts = it.trim { it <= ' ' }.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                // blank entries are skipped
                if (itemParts.isEmpty())
                    return@mapNotNull null

                // A missing code becomes "-1". For example, ":3" yields code "-1" with quantity 3.
                val productCode = itemParts[0].trim { it <= ' ' }.ifEmpty { "-1" }
                var quantity = 1

                if (itemParts.size > 1) {
                    val amountStr = itemParts[1].trim { it <= ' ' }

                    if (amountStr.isNotEmpty())
                        // A non-numeric amount keeps the default of 1, so "A1:x" gives quantity 1.
                        // Negative numbers such as "A1:-2" are kept as they are.
                        quantity = amountStr.toIntOrNull() ?: quantity
                }

                SharedCartEntry(productCode, quantity)
            }

            // When nothing is parsed, only a message is shown, and the existing rows and
            // pendingEntries stay untouched.
            if (allItems.isEmpty())
                showMessage(this, "shared_cart_entry_no_entries_found".localize().toString(), null, null)
            else {
                pendingEntries = null
                mAdapter.clearItems()

                // The matching hideProgressFragment call is in the observer below.
                showProgressFragment(0, 0, "")

                ConfigRepository2.getInstance(this)

                val allLiveData = MutableLiveData<List<CachedProduct2?>?>()
                val requestState = ConsentSetupParams(allLiveData)
                requestState.queue.addAll(allItems)

                // Each entry is added to pending and its request is started inside one
                // synchronized block on requestState. Other code that locks requestState therefore
                // cannot run between those two steps.
                while (requestState.queue.size > 0) {
                    val entry = requestState.queue.poll()

                    synchronized(requestState) {
                        requestState.pending.add(entry)
                        MainApplication.restClient!!.getProduct(requestState.receiverFor(entry), entry.code, true)
                    }
                }

                // LiveData hands its latest value to an observer when that observer becomes
                // active. A result posted before this line is therefore still delivered. Each
                // handled link adds an observer on a new LiveData.
                allLiveData.observe(this, Observer {
                    hideProgressFragment("") //loading

                    // A null value is treated as a failed load, and the previous rows remain.
                    if (it == null) {
                        showErrorDialog("common_error_text".localize(), "common_error_title".localize())
                    } else {
                        mAdapter.clearItems()

                        // Type 2 gets no header and goes straight to the product rows.
                        if (sourceType in arrayOf(0, 1))
                            mAdapter.addSingle(headerItem)

                        // Every entry in a non-null result must itself be non-null, because of
                        // res!!.
                        it.forEach { res ->
                            when (sourceType) {
                                0 -> {
                                    mAdapter.addSingle(ListEntry(res!!.product, res.amount, false, CheckoutUtils.canUseCart(currentUser)))
                                }

                                1, 2 -> {
                                    mAdapter.addSingle(ListEntry(res!!.product, res.amount, false, CheckoutUtils.canUseCart(currentUser)))
                                }
                            }
                        }

                        // Only one trailing row is added: add-all for a cart, save-list for a
                        // recommendation, or the empty text otherwise.
                        when (sourceType) {
                            0 -> mAdapter.addSingle(addAllItem)
                            1 -> mAdapter.addSingle(saveBookmarkItem)
                            2 -> mAdapter.addSingle(emptyItem)
                        }

                        pendingEntries = it
                    }
                })
            }
        }
    }

    /**
     * An error dialog with the given text and title; its only button closes it.
     */
    fun showErrorDialog(message: LocalizedString, title: LocalizedString) {
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setTitle(title.toString())
            .setMessage(message.toString())
            .setPositiveButton("common_ok".localize().toString(), null)
            .show()
    }

    /**
     * Closes this screen and then opens MainActivity explicitly by its component name.
     */
    override fun onToolbarNavigateUp() {
        finish()

        val startMain = Intent()
        startMain.setComponent(ComponentName(packageName, MainActivity::class.java.canonicalName!!))
        startActivity(startMain)
    }
}
