/*
 * Shows one customer's article list and turns barcode scans and quick-add input into saved scan
 * entries for that customer. onCreate binds the layout views, sets up the list and starts a Room
 * live query over the customer row and the tss_scan_entry table. When either table changes, that
 * query's observer receives the result. customerProducts is read by the scan handlers, the comment
 * saver and the delete dialog. Each scan handler looks for an entry with the same EAN: if one is
 * found, it adds to that entry's amount and writes it back; otherwise it inserts a new entry in a
 * state that depends on the handler. The camera permission callbacks open the scanner fragment,
 * and the options menu is hidden while that fragment is current.
 */
package eu.galdarex.bgrouplibrary.activities.tss

import filter.FilterFactory
import android.Manifest
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.recyclerview.widget.DividerItemDecoration

import com.google.android.material.appbar.AppBarLayout

import androidx.room.RoomSQLiteQuery

import app.appcompat.AlertDialogBuilder
import androidx.core.content.ContextCompat

import adapters.ArticleListAdapter
import app.ui4.ToolbarActivity
import app.invoice.contract.FilterListener
import app.bookmark.BookmarkEditSourceFactory
import app.callbacks2.CustomerArticleQueryCallable
import app.callbacks2.TssScanEntryCallable
import app.view.util.ViewHelpers
import app.binding.CutCornerTextsBinding
import app.listeners.DialogClickListener
import app.listeners.FragmentEditorActionListener
import app.listeners.MultiFocusChangeListener
import navigation.AddressObserver
import app.ui3.FunctionObserver
import app.scanner.ScanState
import app.config2.Constants
import app.config2.CustomerDetailCallback
import app.config2.CustomerDetailClickListener
import tsshandlers.ScanEntryCallbacks
import androidx.viewbinding.ViewBindings as ViewBindingUtils

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.address.AddressCallbackAction
import eu.galdarex.bgrouplibrary.data.db.tss.CustomerProducts
import eu.galdarex.bgrouplibrary.data.db.tss.ResolvedState
import eu.galdarex.bgrouplibrary.data.db.tss.TssScanEntry
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.database.Database_Impl
import eu.galdarex.bgrouplibrary.fragments.QuickArticleAddFragment
import eu.galdarex.bgrouplibrary.fragments.tss.TssScanFragment
import eu.galdarex.bgrouplibrary.repository.CustomerRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.DepartmentView
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable

import org.joda.time.DateTime

open class CustomerDetailListActivity: ToolbarActivity(), FilterListener {

    companion object {
        /**
         * Default for the customer id extra, so a missing extra yields id 0 in getCustomerId.
         */
        const val UNSET_VALUE = 0
    }

    lateinit var btnSubmitList: SimpleProgressButton
    lateinit var btnTransferScannedArticle: SimpleProgressButton
    lateinit var quickAddContainer: FrameLayout
    lateinit var quickAddFragment: QuickArticleAddFragment
    lateinit var etComment: AppCompatEditText
    /**
     * Stays null until it is assigned, and every reader uses null-safe calls. While it is null,
     * the scan handlers find no matching entry and fall through to inserting a new one, and
     * saveComment does nothing.
     */
    var customerProducts: CustomerProducts? = null
    lateinit var rootView: LinearLayout
    lateinit var layoutCustomerDetails: CutCornerTextsBinding
    lateinit var listView: RecyclerView
    lateinit var titleTextView: TextViewLocalizable
    lateinit var btnScanMore: SimpleProgressButton
    lateinit var progressIndicator: View
    /**
     * Built on first access, which is when onCreate attaches it to the RecyclerView.
     */
    val listAdapter: ArticleListAdapter
            by ViewHelpers.createUnsafeLazy { FilterFactory(this, 21).invoke() as ArticleListAdapter }

    final override fun getScreenTitle(): String {
        return LocalizationManager.localize("tss_mode_article_lists_title").toString()
    }

    /**
     * Returns the same id that onCreate looks up as the FrameLayout at the bind step.
     */
    final override fun getContainerId(): Int {
        return 2131427687
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent; the root is later cast to LinearLayout and becomes the
        // content view.
        val view = layoutInflater.inflate(R.layout.activity_customer_detail_list, null, false)

        // A view the layout lacks is reported by its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // Lookups whose result is discarded still check that the view exists. Each absent id
        // throws through missingView before anything is assigned to the fields.
        ViewBindingUtils.findChildViewById<AppBarLayout>(view, 2131427460) ?: missingView(2131427460)
        val scanMoreButton = ViewBindingUtils.findChildViewById<SimpleProgressButton>(view, 2131427559)
            ?: missingView(2131427559)
        val transferButton = ViewBindingUtils.findChildViewById<SimpleProgressButton>(view, 2131427566)
            ?: missingView(2131427566)
        ViewBindingUtils.findChildViewById<FrameLayout>(view, 2131427687) ?: missingView(2131427687)
        val commentText = ViewBindingUtils.findChildViewById<AppCompatEditText>(view, 2131427820)
            ?: missingView(2131427820)
        ViewBindingUtils.findChildViewById<LinearLayout>(view, 2131428447) ?: missingView(2131428447)
        val customerDetailsView = ViewBindingUtils.findChildViewById<View>(view, 2131428448)
            ?: missingView(2131428448)
        val customerDetails = CutCornerTextsBinding.bind(customerDetailsView)
        val recyclerView = ViewBindingUtils.findChildViewById<RecyclerView>(view, 2131428473)
            ?: missingView(2131428473)
        val quickAddView = ViewBindingUtils.findChildViewById<View>(view, 2131428822)
            ?: missingView(2131428822)
        val quickAddLayout = quickAddView as FrameLayout
        val fragmentContainer = ViewBindingUtils.findChildViewById<FragmentContainerView>(view, 2131428856)
            ?: missingView(2131428856)
        ViewBindingUtils.findChildViewById<AdvancedToolbar>(view, 2131429192) ?: missingView(2131429192)
        ViewBindingUtils.findChildViewById<DepartmentView>(view, 2131429193) ?: missingView(2131429193)
        val titleView = ViewBindingUtils.findChildViewById<TextViewLocalizable>(view, 2131429308)
            ?: missingView(2131429308)

        // Unlike the other lookups, this one uses the generated R.id constant.
        progressIndicator = ViewBindingUtils.findChildViewById<View>(view, R.id.progress_indicator)
            ?: missingView(R.id.progress_indicator)

        val rootLayout = view as LinearLayout
        setContentView(rootLayout)
        rootView = rootLayout
        layoutCustomerDetails = customerDetails
        listView = recyclerView
        titleTextView = titleView
        btnScanMore = scanMoreButton
        // The submit and transfer buttons share one view
        btnSubmitList = transferButton
        btnTransferScannedArticle = transferButton
        quickAddContainer = quickAddLayout
        // Takes the fragment hosted by the container view; onStart relies on this field having
        // been assigned here.
        quickAddFragment = fragmentContainer.getFragment()
        etComment = commentText

        // supportActionBar is dereferenced with !! right after initToolbar, so this throws if no
        // action bar exists by then.
        initToolbar()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(false)

        // Registered with the activity as lifecycle owner, so the callback is dropped when the
        // activity is destroyed. The home item below routes through the same dispatcher.
        onBackPressedDispatcher.addCallback(this, AddressObserver(this, 2))

        listView.adapter = listAdapter
        listView.layoutManager = LinearLayoutManager(listView.context, RecyclerView.VERTICAL, false)
        // Orientation 1 is the vertical constant, matching the vertical LinearLayoutManager set
        // just above.
        val divider = DividerItemDecoration(listView.context, 1)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        ContextCompat.getDrawable(listView.context, R.drawable.list_divider_dark)?.let {
            divider.setDrawable(it)
        }
        listView.addItemDecoration(divider)

        // Live query over the customer together with its scan entries
        val repository = CustomerRepository.getInstance(this)
        val customerId = getCustomerId()
        val customerDao = repository.database.customerDao()
        // Binds the customer id to the single placeholder. For example, id 0 from a missing extra
        // matches only a customer row whose id is 0.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM customer WHERE ? = id", 1)
        query.bindLong(1, customerId)
        val database: Database = customerDao.database as Database_Impl
        // Room re-runs the callable whenever either table is invalidated, so an amount update
        // written by a scan handler reaches the observer without a manual reload.
        val tables = arrayOf("tss_scan_entry", "customer")
        val callable = CustomerArticleQueryCallable(customerDao, query, 1)
        // The observer is tied to this activity's lifecycle, so it receives results only while the
        // activity is at least started.
        database.invalidationTracker.createLiveData(tables, callable)
            .observe(this, FunctionObserver(27, CustomerDetailCallback(this, 0)))

        // Both buttons use the same listener class, told apart by the second argument. Because
        // btnTransferScannedArticle is the shared transfer view, the submit button gets this
        // listener too.
        btnTransferScannedArticle.setOnClickListener(CustomerDetailClickListener(this, 0))
        btnScanMore.setOnClickListener(CustomerDetailClickListener(this, 1))

        etComment.hint = LocalizationManager.localize("tss_mode_comment_placeholder").toString()
        etComment.setOnEditorActionListener(FragmentEditorActionListener(this, 3))
        etComment.onFocusChangeListener = MultiFocusChangeListener(this, 3)

        ViewHelpers.applyWindowInsets(rootView)
    }

    final override fun onStart() {
        super.onStart()

        // Runs on every start, so the quick-add fragment gets a fresh controller after each return
        // to the foreground. It requires quickAddFragment to have been assigned in onCreate.
        quickAddFragment.setController(
            BookmarkEditSourceFactory(
                this,
                1
            )
        )
    }


    /**
     * Returns 0 when the extra is absent. It feeds both the live query and the customer id of
     * every new scan entry.
     */
    fun getCustomerId(): Long {
        return intent.getLongExtra(
            "extra.key.customer.id",
            CustomerDetailListActivity.Companion.UNSET_VALUE.toLong()
        );
    }

    /**
     * Copies the current text into the loaded customer and stores it with insertCustomer. Nothing
     * is written while customerProducts or its customer is null.
     */
    fun saveComment() {
        customerProducts?.customer?.let { customer ->
            val repository = CustomerRepository.getInstance(this)
            customer.comment = etComment.text.toString()
            repository.insertCustomer(customer)
        }
    }

    /** Renames the customer's list; a blank name leaves it unchanged. */
    fun onArticleListNameEntered(customerProducts: CustomerProducts, name: String) {
        // Whitespace-only input such as "   " counts as blank, so it is skipped.
        if (name.isNotBlank()) {
            customerProducts.customer.name = name
            CustomerRepository.getInstance(this).insertCustomer(customerProducts.customer)
        }
    }

    fun openScanFragment() {
        // A failure to show the scanner is reported to the user, and the menu is left as it is.
        try {
            showFragment(
                TssScanFragment::class.java,
                null,
                "TssScanFragment"
            )

        } catch (e: Exception) {
            Toast.makeText(this, e.localizedMessage ?: e.toString(), Toast.LENGTH_SHORT).show()
            return
        }

        // Reached only after showFragment succeeds. It rebuilds the menu, and onCreateOptionsMenu
        // then leaves it empty because the scanner is current.
        invalidateOptionsMenu()
    }

    final override fun getDialogMessage(): String {
        return LocalizationManager.localize("permission_request_camera_message").toString()
    }

    final override fun getDialogTitle(): String {
        return LocalizationManager.localize("permission_request_camera_title").toString()
    }

    final override fun getPermissions(): Array<String> {
        return arrayOf(Manifest.permission.CAMERA)
    }

    /**
     * The permission request is identified by Constants.MAX_SIZE.
     */
    final override fun getRequestCode(): Int {
        return Constants.MAX_SIZE
    }

    /**
     * Cancelling the rationale dialog and denying the permission both leave the screen unchanged;
     * only a grant or a resume opens the scanner.
     */
    final override fun onDialogCancelled() {}

    final override fun onPermissionDenied() {}

    final override fun onPermissionGranted() {
        openScanFragment()
    }

    final override fun onPermissionsResumed() {
        openScanFragment()
    }

    /**
     * Matches the first product whose scan entry has the scanned EAN. The scanned matchType is
     * added to that entry's amount: for example, amount 3 plus matchType 2 gives 5, which
     * TssScanEntryCallable writes through Database.execute. Without a match, it inserts a RESOLVED
     * entry with matchType as its amount and the EAN in both code fields.
     */
    final override fun onItemClicked(scannedProperty: ScanState) {
        var scanEntry = customerProducts?.products
            ?.firstOrNull { product ->
                product.scanEntry.eanCode == scannedProperty.eanCode
            }?.scanEntry

        if (scanEntry != null) {
            val repository = CustomerRepository.getInstance(this)
            // Mutates the entry object held in customerProducts before the write, so the in-memory
            // list shows the new amount until the live query delivers the stored one.
            scanEntry.amount = scanEntry.amount + scannedProperty.matchType
            val database = repository.database
            Database.execute(database, TssScanEntryCallable(database, scanEntry, 1))
        } else {
            CustomerRepository.getInstance(this)
                .insertScanEntry(
                    TssScanEntry(
                        0L,
                        DateTime(),
                        scannedProperty.eanCode,
                        scannedProperty.matchType,
                        getCustomerId(),
                        ResolvedState.RESOLVED,
                        scannedProperty.eanCode,
                    ),
                    { AddressCallbackAction(4, this, scannedProperty)(it) }
                )
        }
    }

    /**
     * Follows the same lookup-then-add path as onItemClicked, but adds count. An unmatched code is
     * stored as UNKNOWN_PRODUCT with no resolved code. When the code is null and no entry has a
     * null EAN, nothing is written.
     */
    final override fun onFilterChanged(count: Int, code: String?) {
        var scanEntry = customerProducts?.products
            ?.firstOrNull { product ->
                product.scanEntry.eanCode == code
            }?.scanEntry

        if (scanEntry != null) {
            val repository = CustomerRepository.getInstance(this)
            scanEntry.amount = scanEntry.amount + count
            val database = repository.database
            Database.execute(database, TssScanEntryCallable(database, scanEntry, 1))
        } else if (code != null) {
            CustomerRepository.getInstance(this)
                .insertScanEntry(
                    TssScanEntry(
                        0L,
                        DateTime(),
                        code,
                        count,
                        getCustomerId(),
                        ResolvedState.UNKNOWN_PRODUCT,
                        null,
                    ),
                    ScanEntryCallbacks.UNKNOWN_PRODUCT
                )
        }
    }

    /**
     * Writes exactly as onFilterChanged does, except that an unmatched code is inserted as
     * UNRESOLVED. The return value is false on every path, including after a write.
     */
    final override fun isFilterSelected(count: Int, code: String?): Boolean {
        var scanEntry = customerProducts?.products
            ?.firstOrNull { product ->
                product.scanEntry.eanCode == code
            }?.scanEntry

        if (scanEntry != null) {
            val repository = CustomerRepository.getInstance(this)
            scanEntry.amount = scanEntry.amount + count
            val database = repository.database
            Database.execute(database, TssScanEntryCallable(database, scanEntry, 1))
        } else if (code != null) {
            CustomerRepository.getInstance(this)
                .insertScanEntry(
                    TssScanEntry(
                        0L,
                        DateTime(),
                        code,
                        count,
                        getCustomerId(),
                        ResolvedState.UNRESOLVED,
                        null,
                    ),
                    ScanEntryCallbacks.UNRESOLVED
                )
        }

        return false
    }

    /**
     * Clearing first prevents duplicate items when invalidateOptionsMenu rebuilds the menu.
     * Returning true keeps the menu displayed, and it is empty while the scanner fragment is
     * current.
     */
    final override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()

        if(getCurrentFragment() !is TssScanFragment) {
            this.menuInflater.inflate(R.menu.menu_customer_detail_list, menu)
        }
        return true
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // Opens a cancelable confirmation dialog whose message includes the customer's name.
            // "No" only dismisses the dialog, and the deletion is left to the listener on "Yes".
            2131427399 -> {
                val builder = AlertDialogBuilder(this, R.style.AlertDialogTheme)
                builder.params.cancelable = true
                val titledBuilder = builder.setTitle(
                    LocalizationManager.localize("tss_mode_article_list_detail_delete_alert_title").toString()
                )
                titledBuilder.params.message = LocalizationManager.localizeWithArgs("tss_mode_article_list_detail_delete_alert_message",
                        customerProducts?.customer?.name.toString()
                    ).toString()
                titledBuilder.setNegativeButton(LocalizationManager.localize("common_no").toString(), null)
                titledBuilder.setPositiveButton(
                        LocalizationManager.localize("common_yes").toString(),
                        DialogClickListener(this, 14)
                )
                titledBuilder.show()
                true
            }
            // Sends the up arrow through the back dispatcher, so it runs the same callback
            // registered in onCreate.
            android.R.id.home -> {
                this.onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

}
