/*
 * Shows an invoice list filtered by a date range, an invoice type, a department and a search
 * string. Two drawer fragments report filter choices back through callbacks, and the filter bar
 * reports search text through showMessage. Each change updates the fields, relabels the filter bar
 * through updateFilterViews and calls loadInvoices. loadInvoices swaps the observed LiveData for a
 * new repository query. A load also happens on every onResume and on swipe-to-refresh.
 */
package eu.galdarex.bgrouplibrary.activities.invoices

import app.adapter.MultiTypeAdapter
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui4.ToolbarActivity
import app.bgroup.delegates.MultiCallbackHandler
import app.callbacks3.ResultDispatcher
import app.binding.ActivityInvoiceListBinding
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceType
import eu.galdarex.bgrouplibrary.fragments.invoice.InvoiceDateFilterFragment
import eu.galdarex.bgrouplibrary.fragments.invoice.InvoiceSpecificFilterFragment
import eu.galdarex.bgrouplibrary.repository.InvoiceRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData
import app.handlers.FilterValueType as FilterType
import app.handlers.PickerActionListener
import app.handlers.toPickerData
import app.handlers.PickerStateListener
import org.joda.time.DateTime
import org.joda.time.LocalDate
import app.view.util.ViewHelpers
import app.dispatch.CompatUtils

class InvoiceListActivity : ToolbarActivity(), PickerActionListener, PickerStateListener {

    lateinit var binding: ActivityInvoiceListBinding
    private var searchQuery: String? = null
    /**
     * Holds the LiveData of the latest query so that its observers can be detached before a new
     * query starts.
     */
    private var invoicesLiveData: LiveData<*>? = null
    private var invoiceType: InvoiceType? = null
    /**
     * When this is null, loadInvoices falls back to other unit sources.
     */
    var departmentId: String? = null

    // The rows' clicks reach this screen through the adapter's tag.
    val adapter = MultiTypeAdapter(1).also {
        it.tag = MultiCallbackHandler(this, 0)
    }

    /**
     * The default range runs from three months before today up to today.
     */
    private var fromDate: LocalDate = LocalDate().minusMonths(3)
    private var toDate: LocalDate = LocalDate()

    /**
     * Both filter fragments are created once per activity instance, and onStart attaches them only
     * if they are not already added.
     */
    val dateFilterFragment = InvoiceDateFilterFragment()
    val specificFilterFragment = InvoiceSpecificFilterFragment()

    override fun onCancel() {}

    override fun getScreenTitle(): String = LocalizationManager.localize("invoice_screen_title").toString()

    override fun getContainerId(): Int = R.id.contentFrame

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityInvoiceListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(false)

        binding.recyclerView.also {
            it.setAdapter(adapter)
            it.setLayoutManager(LinearLayoutManager(this))
            ViewHelpers.applyWindowInsets(it)

            // The value 1 is DividerItemDecoration.VERTICAL. If the drawable is missing, the
            // decoration keeps its default divider.
            val divider = DividerItemDecoration(it.context, 1)
            ContextCompat.getDrawable(it.context, R.drawable.item_divider)?.let { drawable -> divider.setDrawable(drawable) }
            it.addItemDecoration(divider)
        }

        val drawerListener = object : DrawerLayout.SimpleDrawerListener() {}
        binding.drawerLayout.addDrawerListener(drawerListener)

        binding.filterView.also { view ->
            view.setupViews(this, this)
            view.setQueryHint(
                LocalizationManager.localize("invoice_list_search_hint").toString()
            )
        }

        // The labels are filled in before any load, so the bar shows the default range straight
        // away.
        updateFilterViews()
        binding.filterView.setVisibility(View.VISIBLE)

        binding.swipeRefreshLayout.setOnRefreshListener { loadInvoices() }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground. The isAdded check keeps the fragment
        // from being replaced and rewired each time.
        if (!dateFilterFragment.isAdded()) {
            dateFilterFragment.onCloseListener = { binding.drawerLayout.closeDrawers() }
            dateFilterFragment.onSelected = { from, to ->
                fromDate = from
                toDate = to
                updateFilterViews()
                loadInvoices()
            }
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.leftDrawerFragmentContainer, dateFilterFragment)
            transaction.commit()
        }
        if (!specificFilterFragment.isAdded()) {
            specificFilterFragment.onCloseListener = { binding.drawerLayout.closeDrawers() }
            specificFilterFragment.onSelected = { type, unit ->
                invoiceType = type
                departmentId = unit
                updateFilterViews()
                loadInvoices()
            }
            val transaction2 = supportFragmentManager.beginTransaction()
            transaction2.replace(R.id.rightDrawerFragmentContainer, specificFilterFragment)
            transaction2.commit()
        }
    }

    /**
     * This gives the first load when the screen opens, and a fresh load every time the user comes
     * back to it.
     */
    override fun onResume() {
        super.onResume()
        loadInvoices()
    }

    /**
     * The text is kept so that later filter changes and refreshes reuse it in their queries.
     */
    override fun showMessage(searchString: String) {
        searchQuery = searchString
        loadInvoices()
    }

    /**
     * Opens the drawer at the start edge.
     */
    override fun showLoading() {
        binding.drawerLayout.openDrawer(Gravity.START)
    }

    /**
     * Opens the drawer at the end edge.
     */
    override fun hideLoading() {
        binding.drawerLayout.openDrawer(Gravity.END)
    }

    fun loadInvoices() {
        binding.swipeRefreshLayout.setRefreshing(true)

        // Keeps the current time of day, only the date is taken from the filter
        val from = DateTime().withDate(fromDate.year, fromDate.monthOfYear, fromDate.dayOfMonth)
        val to = DateTime().withDate(toDate.year, toDate.monthOfYear, toDate.dayOfMonth)
        // The first non-null source wins: the chosen department, then getDepartment()'s uid, then
        // the current user's unit uid.
        val unitId = departmentId ?: getDepartment()?.uid ?: currentUser.unit.uid

        // Detaching the previous query keeps a late result from an older filter from replacing the
        // newer list.
        invoicesLiveData?.removeObservers(this)
        // When no invoice type is chosen, null is passed as the type key.
        val liveData = InvoiceRepository.getInstance(this)
            .getInvoices(from, to, searchQuery, unitId!!, invoiceType?.filterKey)
        invoicesLiveData = liveData
        // The observer is bound to this activity's lifecycle. It stops the refresh indicator and
        // shows the invoices that came back.
        liveData.observe(this) { ResultDispatcher(this, 11)(it) }
    }

    private fun updateFilterViews() {
        // The label joins the localized type and the department as "type, department". When only
        // one of them is set, that one is shown alone, and "Filter" is shown when neither is set.
        // For example, a type that localizes to "Paid" with department "D7" gives "Paid, D7".
        val departmentFilterText = invoiceType?.let { LocalizationManager.localize(it.localizationKey).toString() }
            .let { if (it != null && departmentId != null) "$it, $departmentId" else it ?: departmentId ?: "Filter" }
        binding.filterView.setFilterValue(departmentFilterText, FilterType.GENERAL)

        // Both ends are converted to picker data so that CompatUtils can format them as a single
        // range label.
        val from = toPickerData(fromDate)
        val to = toPickerData(toDate)

        val dateFilterText = CompatUtils.formatDateRange(this, Pair(from, to))
        binding.filterView.setFilterValue(dateFilterText, FilterType.DATE)
    }
}
