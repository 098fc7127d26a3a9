package eu.galdarex.bgrouplibrary.activities.order

import adapters.DeliveriesAdapter
import app.checkout2.OrderEntryItem
import app.checkout2.TrackingEntriesItem
import app.list.ListItem
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui4.ToolbarActivity
import com.google.android.material.appbar.AppBarLayout
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.DepartmentView
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import filter.FilterFactory
import app.view.util.ViewHelpers
import app.callbacks2.BookmarkDaoHolder
import app.list.SpacerItem
import androidx.viewbinding.ViewBindings as ViewLookup

/**
 * Lists the partial deliveries from the "ORDER_PARTIAL_DELIVERIES" extra, one numbered item per
 * delivery key. Entries under "ORDER_WAITING_FOR_SHIPPING" come last as their own group. The extra
 * must be present, or reading partialDeliveries throws.
 */
class OrderTrackingActivity : ToolbarActivity() {

    private lateinit var binding: BookmarkDaoHolder

    private lateinit var partialDeliveries: HashMap<String?, ArrayList<OrderHistoryDetail.Entry?>?>

    /**
     * The adapter is created on the first access to value.
     */
    private val deliveriesAdapter: Lazy<DeliveriesAdapter> = ViewHelpers.createUnsafeLazy(FilterFactory(this, 8)) as Lazy<DeliveriesAdapter>

    override fun getScreenTitle() = LocalizationManager.localize("order_tracking").toString()

    override fun getErrorDialogCode() = R.string.ga_screen_name_order_tracking

    override fun getContainerId() = 2131427687

    override fun showsBaseMenu(): Boolean {
        return false
    }

    override fun showsCartMenu(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflated without a parent, so the root is only attached by setContentView below.
        val view = layoutInflater.inflate(R.layout.activity_order_tracking, null, false)

        // Throws when the inflated layout lacks a required view
        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        // Views that are not kept are still checked, so a layout missing any of them fails here
        // with the resource name.
        ViewLookup.findChildViewById(view, R.id.refresh) as AppBarLayout? ?: missingView(R.id.refresh)
        ViewLookup.findChildViewById(view, R.id.container) as ConstraintLayout? ?: missingView(R.id.container)
        val recyclerView = ViewLookup.findChildViewById(view, R.id.recycler_view) as RecyclerView? ?: missingView(R.id.recycler_view)
        ViewLookup.findChildViewById(view, R.id.toolbar) as AdvancedToolbar? ?: missingView(R.id.toolbar)
        ViewLookup.findChildViewById(view, R.id.department_view) as DepartmentView? ?: missingView(R.id.department_view)
        val descriptionView = ViewLookup.findChildViewById(view, R.id.subtitle_view) as TextView? ?: missingView(R.id.subtitle_view)
        ViewLookup.findChildViewById(view, R.id.subtitle_cut_corner_image_text_binding) as TextViewLocalizable? ?: missingView(R.id.subtitle_cut_corner_image_text_binding)

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        val layout = view as LinearLayout
        binding = BookmarkDaoHolder(layout, recyclerView, descriptionView, 8)
        this.setContentView(layout)

        super.onCreate(savedInstanceState)

        // Show the home button and hide the title in the action bar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        // Retrieve the intent that started this activity.
        val acc = this.intent

        // Check if the intent has any extras, which may contain the HashMap of deliveries
        if (acc.extras != null) {
            // Retrieve the HashMap of deliveries from the intent extras and cast it to the appropriate type
            partialDeliveries = acc.getSerializableExtra("ORDER_PARTIAL_DELIVERIES") as HashMap<String?, ArrayList<OrderHistoryDetail.Entry?>?>
        }

        // The description counts only real deliveries. For example, keys "D1", "D2" and
        // "ORDER_WAITING_FOR_SHIPPING" give 2.
        val linearLayoutManager = LinearLayoutManager(this)

        (binding.recyclerView as RecyclerView).adapter = deliveriesAdapter.value
        (binding.recyclerView as RecyclerView).layoutManager = linearLayoutManager

        // Set the description of the binding to show the number of partial deliveries.
        (binding.descriptionView as TextView).text = LocalizationManager.localizeWithArgs(
            "order_tracking_partial_deliveries_description",

            // Check if partialDeliveries contains the "ORDER_WAITING_FOR_SHIPPING" key.
            if (partialDeliveries.containsKey("ORDER_WAITING_FOR_SHIPPING"))
                // If it does, show the size of the partialDeliveries map minus 1.
                partialDeliveries.size - 1

            else
                // If it doesn't, show the size of the partialDeliveries map.
                partialDeliveries.size

        ).toString()

        // Create a list to hold the delivery entries to be displayed in the UI.
        val deliveryEntriesList: ArrayList<Any> = ArrayList()

        // Entries still waiting for shipping.
        val orderWaitingForShippingDeliveriesList = partialDeliveries["ORDER_WAITING_FOR_SHIPPING"]

        // All deliveries except the "ORDER_WAITING_FOR_SHIPPING" entry.
        val filteredDeliveriesMap = partialDeliveries.filter { it.key != "ORDER_WAITING_FOR_SHIPPING" }

        // Add an entry item for each partial delivery, with a spacer after all but the last one.
        filteredDeliveriesMap.keys.forEachIndexed { index, key ->
            if (!key.isNullOrBlank() && key != "ORDER_WAITING_FOR_SHIPPING") {
                // The number is the index in the filtered map plus 1. A skipped null or blank key
                // still uses up an index. The order follows HashMap iteration, not the order in
                // the extra.
                deliveryEntriesList.add(
                    TrackingEntriesItem(
                        index + 1,
                        key,
                        filteredDeliveriesMap[key]?.mapTo(ArrayList<ListItem>()) { OrderEntryItem(it) }
                    )
                )

                // Compared against the filtered map size, so no spacer follows the entry at the
                // last position.
                if (index < filteredDeliveriesMap.size - 1) {
                    deliveryEntriesList.add(SpacerItem(key))
                }
            }
        }

        // Add the ORDER_WAITING_FOR_SHIPPING entries last.
        if (orderWaitingForShippingDeliveriesList != null) {
            // The waiting group gets a spacer before it and -1 instead of a position number.
            deliveryEntriesList.add(SpacerItem("ORDER_WAITING_FOR_SHIPPING"))

            deliveryEntriesList.add(
                TrackingEntriesItem(
                    -1,
                    "ORDER_WAITING_FOR_SHIPPING",
                    orderWaitingForShippingDeliveriesList.mapTo(ArrayList<ListItem>()) { OrderEntryItem(it) }
                )
            )
        }

        // Hand the delivery entries to the adapter.
        deliveriesAdapter.value.enqueueList(deliveryEntriesList)
    }
}
