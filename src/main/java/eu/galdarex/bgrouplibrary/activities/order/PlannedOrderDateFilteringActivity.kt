/*
 * Lets the user choose a planned order date, showing it in a text label and in a date picker that
 * is bounded below by tomorrow and above by a capped limit. onCreate checks each required child
 * view, builds the binding kept in backgroundHelper, colors the toolbar, and seeds the picker and
 * label from the planned order's stored value. The string field initialValue holds the current
 * choice: onCreate and onDateSelected write it, and submitSelection reads it when the user
 * navigates back. With no planned order code the choice is saved locally and the screen closes;
 * otherwise it is sent to the backend and the result is observed.
 */
package eu.galdarex.bgrouplibrary.activities.order

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.media.session.ColumnIndexUtils
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import androidx.viewbinding.ViewBindings as ViewLookup
import com.google.android.material.appbar.AppBarLayout
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.plannedorder.PlannedOrder
import eu.galdarex.bgrouplibrary.databinding.ActivityPlannedOrderDateFilteringBinding
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.CustomProgressBar
import eu.galdarex.bgrouplibrary.views.DepartmentView
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePicker
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData
import app.view.util.ViewHelpers
import app.bookmark.BookmarkActionLambda as TransmitResultHandler
import filter.FilterFactory
import listeners.DateFilterClickListener
import app.ui3.FunctionObserver
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import app.handlers.DateSelectionListener
import app.text.TextChecks
import org.joda.time.DateTime as DateProvider
import utils.StringUtils
import java.util.Calendar

class PlannedOrderDateFilteringActivity : BaseActivity(), DateSelectionListener {

    companion object {
        const val DEFAULT_MODE = 0

        // Picker data for tomorrow's date
        @JvmStatic
        fun tomorrowPickerData(): BgroupDatePickerData {
            // Starts from the current Calendar time and adds one day, so month and year roll over:
            // the last day of a year gives month 1, day 1 of the next year. Joda's monthOfYear is
            // 1-based, so January is read as 1.
            val first = DateTime(Calendar.getInstance().time).plusDays(1)
            return BgroupDatePickerData(
                first.year,
                first.chronology.monthOfYear().get(first.millis),
                first.chronology.dayOfMonth().get(first.millis)
            )
        }
    }

    override fun getScreenTitle(): String = LocalizationManager.localize("checkout_summary_planned_order_header").text

    @JvmField
    val plannedOrder = ViewHelpers.createUnsafeLazy(FilterFactory(this, 9))

    @JvmField
    var plannedOrderCode: String? = null

    @JvmField
    var initialValue : String = ""

    fun submitSelection(frozen : Boolean) {
        val viewBinding = backgroundHelper as ActivityPlannedOrderDateFilteringBinding
        // The progress container is made visible before either path runs. The local path finishes
        // the activity right away, while the backend path leaves the screen open until the
        // observed result arrives.
        ViewHelpers.setVisibleOrGone(viewBinding.progressContainer, true)

        // v is null when the choice equals the stored initial value. The local save then still
        // writes that same initial value through the fallback, but the backend receives null.
        val v = if(initialValue == getPlannedOrder().initPlannedOrderValue) null else initialValue
        if(plannedOrderCode == null) {
            val order = getPlannedOrder()
            order.save(v ?: getPlannedOrder().initPlannedOrderValue)
            finish()
        } else {
            val form = getPlannedOrder().transmitToBackend(v, plannedOrderCode)
            // The frozen flag is passed through to the handler unchanged; both back-navigation
            // callers pass false.
            val handler = TransmitResultHandler(1, this, v, frozen)
            // The observer is bound to this activity's lifecycle, so results arrive only while the
            // activity is active.
            form.observe(this, FunctionObserver(20, handler))
        }
    }

    override fun onNavigateBack() {
        submitSelection(false)
    }

    override fun onBackPressed() {
        submitSelection(false)
    }

    override fun getContainerId(): Int = R.id.basic_progress_bar

    fun getPlannedOrder(): PlannedOrder = plannedOrder.value as PlannedOrder

    /**
     * Reports the menu as shown without inflating any items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        // This runs before the layout and super.onCreate, so the lazy planned order is first
        // created here.
        val initPlannedOrderValue = getPlannedOrder().initPlannedOrderValue
        initialValue = initPlannedOrderValue

        val view = layoutInflater.inflate(R.layout.activity_bgroup_datepicker_picker, null, false)
        // missingId always holds the ID of the view being looked up next. If a lookup returns
        // null, the exception at the end names that view.
        var missingId = 2131427460
        if (ViewLookup.findChildViewById(view, 2131427460) as AppBarLayout? != null) {
            missingId = 2131427575
            val btnDate = ViewLookup.findChildViewById(view, 2131427575) as AppCompatButton?
            if (btnDate != null) {
                missingId = 2131427725
                val dateText = ViewLookup.findChildViewById(view, 2131427725) as TextView?
                if (dateText != null) {
                    missingId = 2131428690
                    val picker = ViewLookup.findChildViewById(view, 2131428690) as BgroupDatePicker?
                    if (picker != null) {
                        missingId = 2131428813
                        val progressView = ViewLookup.findChildViewById<View>(view, R.id.progress_view)
                        if (progressView != null) {
                            progressView as CustomProgressBar
                            missingId = 2131428835
                            val progressContainer = ViewLookup.findChildViewById(view, 2131428835) as FrameLayout?
                            if (progressContainer != null) {
                                missingId = 2131429192
                                val toolbar = ViewLookup.findChildViewById(view, 2131429192) as AdvancedToolbar?
                                if (toolbar != null) {
                                    missingId = 2131429193
                                    val departmentView = ViewLookup.findChildViewById(view, 2131429193) as DepartmentView?
                                    if (departmentView != null) {
                                        // The app bar and progress view are only checked for
                                        // presence. The binding receives the root plus the six
                                        // other views found.
                                        val root = view as RelativeLayout
                                        backgroundHelper = ActivityPlannedOrderDateFilteringBinding(
                                            root,
                                            btnDate,
                                            dateText,
                                            picker,
                                            progressContainer,
                                            toolbar,
                                            departmentView
                                        )
                                        setContentView(root)
                                        super.onCreate(savedInstanceState)
                                        this.plannedOrderCode = intent.extras?.getString("PLANNED_ORDER_CODE", null)
                                        intent.extras?.getBoolean("PLANNED_ORDER_IS_DEPOTDELIVERY", false)
                                        // The toolbar and the department view share one background
                                        // color, chosen by whether a planned order code was
                                        // supplied.
                                        val colorId = if(TextChecks.isEmpty(plannedOrderCode)) R.color.primary_bgrounl_100 else R.color.bgIndigo
                                        val backgroundKolor = ContextCompat.getColor(this, colorId)
                                        toolbar.setBackground(ColorDrawable(backgroundKolor))
                                        departmentView.setBackgroundColor(backgroundKolor)
                                        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                                        supportActionBar!!.setDisplayShowTitleEnabled(false)

                                        btnDate.text =
                                            LocalizationManager.localize("checkout_summary_planned_order_initial_value").toString()

                                        val viewBinding = backgroundHelper as ActivityPlannedOrderDateFilteringBinding

                                        // Tomorrow at the current time of day, used as the
                                        // picker's earliest selectable moment.
                                        val from = DateProvider.now().plusDays(1)

                                        val initValues = tomorrowPickerData()

                                        viewBinding.initialValueButton.setOnClickListener(DateFilterClickListener(this, 0))

                                        val datePicker = viewBinding.datePicker
                                        datePicker.setMinDate(from.millis)
                                        // Latest date: three months ahead, capped at the end of the current year
                                        val now = DateProvider.now()
                                        // The cap applies when three months ahead falls in a later
                                        // year, in which case December 31 of the current year is
                                        // used instead. From October, three months lands in
                                        // January, so the cap applies; from March, the June date
                                        // is kept. withDate keeps the current time of day.
                                        val inThreeMonths = now.withMillis(now.chronology.months().add(now.millis, 3))
                                        datePicker.setMaxDate(
                                            (inThreeMonths.takeIf {
                                                now.year() == it.year()
                                            } ?: now.withDate(now.year, DateTimeConstants.DECEMBER, 31)).millis
                                        )

                                        // If the stored value does not parse (null) or lies before
                                        // tomorrow, the label and initialValue show tomorrow
                                        // instead.
                                        val freeDateTime =
                                            StringUtils.toPickerData(getPlannedOrder().value())
                                        val displayText =
                                            if (freeDateTime == null || freeDateTime.isLessThan(initValues)) initValues else freeDateTime

                                        val displayedText = displayText.toString()
                                        val currentDate = initValues.toString()

                                        // Falls back to tomorrow's string only when the chosen
                                        // data renders as an empty string.
                                        val dateString = when {
                                            displayedText.isNullOrEmpty() -> {
                                                ColumnIndexUtils.formatDate(
                                                    this,
                                                    currentDate
                                                )
                                            }

                                            else -> {
                                                ColumnIndexUtils.formatDate(
                                                    this,
                                                    displayedText
                                                )
                                            }
                                        }

                                        val dateLabel = viewBinding.dateText
                                        dateLabel.text = dateString

                                        // Passing this registers the activity as the
                                        // DateSelectionListener, so picks from the picker arrive
                                        // in onDateSelected.
                                        datePicker.setDatePickerData(freeDateTime ?: initValues, this)
                                        // From here on, initialValue holds the date on display
                                        // rather than the raw stored initial value.
                                        initialValue = displayText.toString()

                                        dateLabel.setOnClickListener(DateFilterClickListener(this, 1))
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup above returned null; the message gives the resource name
        // of missingId.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDateSelected(data: BgroupDatePickerData) {
        val viewBinding = backgroundHelper as ActivityPlannedOrderDateFilteringBinding
        // Each pick replaces the held selection and reformats the label. Nothing is saved or
        // transmitted until submitSelection runs.
        initialValue = data.toString()
        val dateString = ColumnIndexUtils.formatDate(this, initialValue)
        viewBinding.dateText.text = dateString
    }

    override fun onResume() {
        super.onResume()
        val viewBinding = backgroundHelper as ActivityPlannedOrderDateFilteringBinding
        // If the held selection parses but is now earlier than tomorrow, the label and picker are
        // reset to tomorrow. For example, a date chosen as tomorrow becomes stale once the day
        // changes. A selection that does not parse leaves the view untouched.
        val initValues = StringUtils.toPickerData(initialValue)
        if(initValues != null) {
            val initDate = tomorrowPickerData()
            if(initValues.isLessThan(initDate)) {
                viewBinding.dateText.text = ColumnIndexUtils.formatDate(this, initDate.toString())
                viewBinding.datePicker.setDatePickerData(initDate, this)
            }
        }
    }
}
