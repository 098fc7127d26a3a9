/*
 * Runs a five-page after-sales wizard for complaints, returns and repairs, holding one fragment
 * per step in a ViewPager2 that users cannot swipe. At the end of onCreate it submits step 1 for
 * the order code from the intent. After that, onStepAction(position) reads the inputs from the
 * fragment at that position, writes them into the processData held by processState, and posts them
 * through BGroupViewModel. On success the returned data replaces processData and resolvePageIndex
 * picks the next page; on failure an error dialog lets the user either quit or stay. Every request
 * sets the loading flag, which shows the progress dialog, and clears it when the result arrives;
 * handleBack mirrors the page skip that resolvePageIndex can make.
 */
package eu.galdarex.bgrouplibrary.activities.aftersales

import androidx.lifecycle.ViewModelProvider
import android.app.AlertDialog
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import app.aftersales.AfterSalesActionType
import aftersales.AfterSalesInterface
import app.aftersales.process.ProcessState
import app.aftersales.select.AfterSalesPagerAdapter
import app.aftersales.tasks.BGroupViewModel
import app.aftersales.tasks.StepResult
import app.binding.ActivityAfterSalesBinding
import app.ui4.ToolbarActivity
import app.view.util.applyWindowInsets
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.aftersales.ComplaintType
import eu.galdarex.bgrouplibrary.data.aftersales.UpdateAfterSalesProcessData
import eu.galdarex.bgrouplibrary.data.aftersales.request.RepairEntryRequestBody
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesConfirmationFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectArticleFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectReasonsFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectSendOptionsFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSummaryFragment
import eu.galdarex.bgrouplibrary.tools.localized
import java.util.TimeZone
import org.joda.time.LocalDate
import dialogs.DialogUtils

class AfterSalesActivity : ToolbarActivity(), AfterSalesInterface {
    override fun getContainerId(): Int = 0

    /**
     * Parsed lazily from the "action_type" extra. A missing extra throws through error(), and a
     * name that is not an enum constant throws from valueOf.
     */
    val actionType by lazy { AfterSalesActionType.valueOf(intent.getStringExtra("action_type")?: error("Unknown action")) }
    /**
     * Read first by submitComplaint at the end of onCreate. Without a "code" extra, error() throws
     * there.
     */
    private val orderNumber: String by lazy { intent.getStringExtra("code")?: error("A code is needed for this step") }

    private lateinit var binding: ActivityAfterSalesBinding
    /**
     * Holds the processData shared by all steps. updateProcessData changes the held object and
     * then assigns it again so observers are notified.
     */
    override val processState = MutableLiveData(ProcessState())
    /**
     * Observed in onCreate to show or hide the progress dialog. It is set only through setLoading.
     */
    private val loading = MutableLiveData(false)
    private lateinit var viewModel: BGroupViewModel

    /**
     * The order is fixed because onStepAction, shouldShowReturnStep and the page numbers in
     * resolvePageIndex and handleBack all rely on these indexes. Each fragment is wired to this
     * activity when the activity is constructed.
     */
    private val fragments = listOf(
        AfterSalesSelectArticleFragment().also { it.afterSalesInterface = this },
        AfterSalesSelectReasonsFragment().also { it.afterSalesInterface = this },
        AfterSalesSelectSendOptionsFragment().also { it.afterSalesInterface = this },
        AfterSalesSummaryFragment().also { it.afterSalesInterface = this },
        AfterSalesConfirmationFragment().also { it.afterSalesInterface = this },
    )

    companion object {
        const val INITIAL_PAGE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding and content view are assigned before super.onCreate runs. The
        // supportActionBar!! below throws if no action bar is present.
        binding = ActivityAfterSalesBinding.inflate(layoutInflater)
        backgroundHelper = binding
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        with(supportActionBar!!) {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        }

        viewModel = ViewModelProvider(this).get(BGroupViewModel::class.java)

        loading.observe(this) {
            if (it) showProgressDialog() else hideProgressDialog()
        }

        binding.pager.adapter = AfterSalesPagerAdapter(this, fragments)
        // With swiping off, pages change only through goToPage, resolvePageIndex and handleBack,
        // so the visible step only moves along with the calls in this class.
        binding.pager.isUserInputEnabled = false
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == 4) {
                    binding.pager.adapter?.notifyItemRemoved(0)
                    binding.pager.adapter?.notifyItemRemoved(1)
                    binding.pager.adapter?.notifyItemRemoved(2)
                    binding.pager.adapter?.notifyItemRemoved(3)
                }
            }
        })

        binding.root.applyWindowInsets()
        // Step 1 is requested as soon as the screen is built. Page 0 is shown explicitly only
        // after that request succeeds.
        submitComplaint()
    }


    /**
     * Sends the order number and the complaint type derived from actionType. Loading is cleared
     * after both success and error.
     */
    private fun submitComplaint() {
        setLoading(true)
        viewModel.submitComplaintStep1(
            orderNumber,
            ComplaintType.fromAfterSalesType(actionType)
        ).observe(this) {
            when (it) {
                is StepResult.Success -> {
                    updateProcessData(it.data)
                    goToPage(0)
                }
                is StepResult.Error -> with(it.exception) {
                    showError(message)
                }
            }
            setLoading(false)
        }
    }

    /**
     * Does nothing if processState holds no value. Reassigning the same instance is what triggers
     * the LiveData observers.
     */
    private fun updateProcessData(processData: UpdateAfterSalesProcessData) {
        processState.value?.also {
            it.processData = processData
            processState.value = it
        }
    }

    /**
     * A null exception message falls back to the localized common_error text.
     */
    private fun showError(message: String?) {
        // The first handler finishes the activity. The second keeps the current page.
        DialogUtils.showErrorDialog(
            this,
            message ?: "common_error".localized().toString(),
            { _, _ -> finish() },
        ){ _, _ ->
            goToPage(binding.pager.currentItem)
        }
    }

    fun goToPage(index: Int) {
        binding.pager.setCurrentItem(index, true)
    }

    /**
     * Maps the step just completed to the next page. Steps 0 and 1 pass the afterSalesType
     * returned by the server, while steps 2 and 3 pass their own position. For example, 1 leads to
     * page 3 when shouldShowReturnStep() is true, which skips send options, and to page 2
     * otherwise. Any value outside 0 to 3 goes back to page 0.
     */
    fun resolvePageIndex(resType: Int) {
        goToPage(when(resType) {
            0 -> 1
            1 -> {
                if (!shouldShowReturnStep()) {
                    2
                } else 3
            }
            2 -> 3
            3 -> 4
            else -> 0
        })
    }

    /**
     * The when covers every AfterSalesActionType constant, so no else branch is needed.
     */
    override fun getScreenTitle(): String = when(actionType) {
            AfterSalesActionType.COMPLAINT -> "after_sales_action_complaint_title"
            AfterSalesActionType.RETOURE -> "after_sales_action_retoure_title"
            AfterSalesActionType.REPAIR -> "after_sales_action_repair_request_title"
        }.localized().toString()

    /**
     * On the first page, leaving needs confirmation through the abort dialog. On page 3, when
     * shouldShowReturnStep() is true, page 2 was skipped going forward, so back jumps straight to
     * page 1 without animation. Otherwise back moves one page down.
     */
    override fun handleBack() {
        if (binding.pager.currentItem == INITIAL_PAGE) {
            AlertDialog.Builder(this, R.style.ResourceStyle_Dialog)
                .setTitle("after_sales_abort_process_dialog_title".localized().toString())
                .setMessage("after_sales_abort_process_dialog_message".localized().toString())
                .setPositiveButton("common_yes".localized().toString()) { _, _ -> finish() }
                .setNegativeButton("common_no".localized().toString(), null)
                .show()
        } else if (binding.pager.currentItem == 3 && shouldShowReturnStep()) {
            binding.pager.setCurrentItem(1, false)
        } else {
            binding.pager.setCurrentItem(binding.pager.currentItem-1, true)
        }
    }

    /**
     * LiveData.value must be set on the main thread. The callers here are onCreate, UI callbacks
     * and LiveData observers.
     */
    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading

    }

    /**
     * Only COMPLAINT can return true, and it does so unless the reasons fragment reports that the
     * user will send the article back. REPAIR and RETOURE always return false.
     */
    fun shouldShowReturnStep(): Boolean {
        return if (actionType == AfterSalesActionType.COMPLAINT) {
            with((fragments[1] as AfterSalesSelectReasonsFragment)) {
                if (userWillSendBackArticle()) {
                    return false
                }
            }
            return true
        } else {false}
    }

    override fun getViewModel() = viewModel

    /**
     * position is the index of the page whose action was triggered, and it also selects which
     * fragment in the list is cast and read.
     */
    override fun onStepAction(position: Int) {
        when (position) {
            0 -> {
                //Articles selected
                with(fragments[position] as AfterSalesSelectArticleFragment) {
                    val articles = getAfterSalesArticles()
                    // Without a process code from step 1, the method returns silently and no
                    // request is sent.
                    val code = processState.value?.processData?.code?: return
                    setLoading(true)
                    viewModel.submitClaimedArticles(
                        code,
                        articles
                    ).observe(this@AfterSalesActivity) {
                        when (it) {
                            is StepResult.Success -> {
                                updateProcessData(it.data)
                                resolvePageIndex(it.data.afterSalesType)
                            }
                            is StepResult.Error -> with(it.exception) {
                                showError(message)
                            }
                        }
                        setLoading(false)
                    }
                }
            }

            1 -> {
                //Reasons selected
                with(fragments[position] as AfterSalesSelectReasonsFragment) {
                    val reasons = selectedComplaintReasons
                    val processingType = processingType
                    val comment = userComment

                    // A blank comment stops this step for every action type before any request is
                    // made.
                    if (comment.isBlank()) {
                        DialogUtils.showErrorDialog(this@AfterSalesActivity, "after_sales_mandatory_field_missing".localized().toString(), null, null)
                        return
                    }

                    // Repairs post a separate request body built from the reasons fragment. The !!
                    // on the code throws if step 1 produced no process data.
                    if (actionType == AfterSalesActionType.REPAIR) {
                        setLoading(true)
                        viewModel.postRepairEntry(
                            RepairEntryRequestBody(
                                processState.value?.processData?.code!!,
                                isWarrantyRepair,
                                hasBeenRepairedOnce(),
                                serialNumber,
                                comment,
                                accessoryParts
                            )
                        ).observe(this@AfterSalesActivity) {
                            when (it) {
                                is StepResult.Success -> {
                                    updateProcessData(it.data)
                                    resolvePageIndex(it.data.afterSalesType)
                                }
                                is StepResult.Error -> with(it.exception) {
                                    showError(message)
                                }
                            }
                            setLoading(false)
                        }
                    } else {
                        // Other action types write the reasons, the processing type and the
                        // comment into the shared processData in place, then post that whole
                        // object.
                        val processData = processState.value?.processData
                        processData?.also {
                            processData.complaintReasonIdentifier = reasons
                            processData.processingType = processingType
                            processData.usersComment = comment
                        }

                        processData?.also {
                            setLoading(true)
                            viewModel.postUpdate(it)
                                .observe(this@AfterSalesActivity) { stepResult ->
                                    when (stepResult) {
                                        is StepResult.Success -> {
                                            updateProcessData(stepResult.data)
                                            resolvePageIndex(stepResult.data.afterSalesType)
                                        }
                                        is StepResult.Error -> with(stepResult.exception) {
                                            showError(message)
                                        }
                                    }
                                    setLoading(false)
                                }
                        }
                    }
                }
            }

            2 -> {
                //Send options selected
                with(fragments[position] as AfterSalesSelectSendOptionsFragment) {
                    // Throws if no pickup type has been selected.
                    val pickupType = getPickUpType()!!
                    val packageType = getPackageType()
                    val numberOfPackages = getPackageCount()
                    val weight = getPackageWeight()
                    val pickupPreferredDate = getPickUpDate()
                    val pickupAddress = getSelectedPickUpAddress()

                    // Only a count of exactly zero is rejected here.
                    if (numberOfPackages == 0) {
                        DialogUtils.showErrorDialog(this@AfterSalesActivity, "after_sales_input_number_too_small".localized().toString(), null, null)
                        return
                    }

                    val processData = processState.value?.processData
                    processData?.also {
                        it.pickupType = pickupType
                        it.packageType = packageType
                        it.numberOfPackages = numberOfPackages
                        it.packageWeight = weight

                        // Turns the chosen LocalDate into epoch milliseconds for the first instant
                        // of that day in the default time zone. The deprecated Date constructor
                        // takes the year minus 1900 and a zero-based month, so month 3 becomes 2.
                        @Suppress("DEPRECATION")
                        val pickupTime = run {
                            val year = pickupPreferredDate.year
                            val month = pickupPreferredDate.monthOfYear
                            val day = pickupPreferredDate.dayOfMonth
                            val date = java.util.Date(year-1900, month-1, day)
                            var dateJoda = LocalDate.fromDateFields(date)
                            if (dateJoda.compareTo(pickupPreferredDate) < 0) {
                                // local midnight fell into a DST gap: move forward to the wanted day
                                while(dateJoda != pickupPreferredDate) {
                                    date.time += 1000*60*60
                                    dateJoda = LocalDate.fromDateFields(date)
                                }
                                // Once the right day is reached, this steps back one second at a
                                // time until the date leaves that day, then the next line adds one
                                // second back. This gives the earliest whole second that still
                                // falls on the wanted day.
                                while(date.date == day) {
                                    date.time -= 1000
                                }
                                date.time += 1000
                            } else if (dateJoda == pickupPreferredDate) {
                                // possible DST-issue
                                val original = date.time
                                // dstSavings is 0 in zones without daylight saving, so the check
                                // below then leaves the time as it is. The earlier instant is used
                                // only if it still falls on the same calendar day.
                                val dstCorrected = original - TimeZone.getDefault().dstSavings
                                val dateJoda2 = java.util.Date(dstCorrected)
                                if (dateJoda2.date == day) {
                                    date.time = dstCorrected
                                }
                            }
                            date.time
                        }
                        it.pickupDate = pickupTime
                        it.pickupAddress = pickupAddress
                    }
                    processData?.also {
                        setLoading(true)
                        viewModel.postUpdate(it)
                            .observe(this@AfterSalesActivity) { stepResult ->
                                when (stepResult) {
                                    is StepResult.Success -> {
                                        updateProcessData(stepResult.data)
                                        // position is 2 here, so the next page is always 3, the
                                        // summary, whatever the server returns.
                                        resolvePageIndex(position)
                                    }
                                    is StepResult.Error -> with(stepResult.exception) {
                                        showError(message)
                                    }
                                }
                                setLoading(false)
                            }
                    }
                }
            }

            3-> {
                // Summary actioned
                setLoading(true)
                // Only success or failure matters here; the returned orders are not read. On
                // success, resolvePageIndex(3) moves to the confirmation page, 4.
                viewModel.getOrders(
                    processState.value?.processData?.code!!
                ).observe(this@AfterSalesActivity) {
                    when (it) {
                        is StepResult.Success -> {
                            // the submitted complaint's confirmation
                            resolvePageIndex(position)
                        }
                        is StepResult.Error -> with(it.exception) {
                            showError(message)
                        }
                    }
                    setLoading(false)
                }
            }

            4 -> { // Confirm & cancel
                // The confirmation page only closes the activity; no request is sent.
                finish()
            }
        }
    }

}
