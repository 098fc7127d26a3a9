/*
 * Adapter for the subscription list: setItems turns subscriptions into a header row, an add row
 * when the list is empty, and one row per subscription, then hands them to enqueueList.
 * getItemViewType and onCreateViewHolder map each of the three row classes to its own view type,
 * layout and holder, and leave everything else to ListItemAdapter. onBindViewHolder looks up each
 * holder's required views by ID and throws NullPointerException naming the first one missing. It
 * then fills text, colors, icons and click listeners from the row's data. Row holders call back
 * through their adapter field, using onAddClick and the activity wrapper declared here.
 */
package app.subscription

import android.support.v4.media.session.ColumnIndexUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.address.adapter.CallbackAdapter
import app.binding.ConstraintLayoutBinding
import app.databinding.SubscriptionHeaderBinding
import app.list.ListItemAdapter
import recycler.BaseViewHolder
import app.status.StringUtils
import app.subscription2.SubscriptionActivityLambda
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionActivity
import eu.galdarex.bgrouplibrary.data.subscription.Subscription
import androidx.viewbinding.ViewBindings as ViewBindingUtils
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionStatus
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable

/**
 * Types not listed here fall through to ListItemAdapter, so these values must not clash with the ones
 * it uses.
 */
private const val VIEW_TYPE_SUBSCRIPTION_HEADER: Int = 101
private const val VIEW_TYPE_SUBSCRIPTION_ITEM: Int = 102
private const val VIEW_TYPE_ADD_SUBSCRIPTION: Int = 103

/**
 * One list mixing header, subscription and add rows; any other item or holder is handled by
 * ListItemAdapter.
 */
class SubscriptionAdapter() : ListItemAdapter() {

    /**
     * Wraps the hosting activity; SubscriptionItemViewHolder casts its delegate to
     * SubscriptionActivity for menu actions, which do nothing while this is null.
     */
    var activity: CallbackAdapter? = null
    var onSelectionChanged: ((Subscription) -> Any)? = null
    /**
     * Called by AddSubscriptionViewHolder when the add button is clicked; while null, the click
     * has no effect.
     */
    var onAddClick: (() -> Any)? = null
    var onRetryClick: (() -> Any)? = null
    var onActionClick: ((Subscription) -> Any)? = null
    var onActivityAction: (() -> Any)? = null
    var resultHandler: ((Subscription) -> Any)? = null

    /**
     * Wraps the given activity at construction so row holders can reach it through the activity
     * field.
     */
    constructor(activity: SubscriptionActivity) : this() {
        this.activity = CallbackAdapter(activity, 0)
    }

    /**
     * The explanation header, then one row per subscription; with none, the header opens over a
     * single add row.
     */
    fun setItems(subscriptions: List<Pair<Subscription, Any>>) {
        // Each call builds a new header, so an expansion the user toggled earlier is reset to this
        // default. Example: an empty list gives [header expanded, add row]; two subscriptions give
        // [header collapsed, row A, row B].
        val header = SubscriptionHeaderItem("ID_SUBSCRIPTION_HEADER")
        header.expanded = subscriptions.isEmpty()
        val rows = arrayListOf<Any>(header)
        if (subscriptions.isEmpty()) {
            rows.add(AddSubscriptionItem("ID_ADD_SUBSCRIPTION"))
        }
        // Each subscription's code must be non-null, since SubscriptionItem uses it as the row id
        // and throws otherwise; rows keep the input order.
        subscriptions.forEach { rows.add(SubscriptionItem(it.first)) }
        enqueueList(rows)
    }
    var onDetailClick: SubscriptionActivityLambda? = null

    override fun getItemViewType(position: Int): Int {
        // Each of the three row classes maps to its own constant and onCreateViewHolder maps that
        // constant back to a holder, so both whens must change together when a row type is added.
        return when (items[position]) {
            is SubscriptionHeaderItem -> VIEW_TYPE_SUBSCRIPTION_HEADER
            is SubscriptionItem -> VIEW_TYPE_SUBSCRIPTION_ITEM
            is AddSubscriptionItem -> VIEW_TYPE_ADD_SUBSCRIPTION
            else -> super.getItemViewType(position)
        }
    }

    override fun onLoadFailed(e: String) {
    }

    /**
     * Dispatches on the holder's class, which onCreateViewHolder picked from getItemViewType for
     * this position, so each cast of items[position] matches its holder; any other holder goes to
     * ListItemAdapter.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is SubscriptionHeaderViewHolder) {
            val item = items[position] as SubscriptionHeaderItem
            // Must be set before any click, since the holder's onClick flips this item's expanded
            // flag.
            holder.mItem = item

            // Look up the layout's views; the first missing one is reported
            val root = holder.itemView
            // missingId is moved forward just before each lookup, so when run ends early it still
            // holds the ID that failed.
            var missingId = 2131427908
            // return@run false leaves only this lambda, not onBindViewHolder, so the check below
            // can report the failure.
            val bound = run {
                val layout = ViewBindingUtils.findChildViewById(root, 2131427908) as ConstraintLayout?
                    ?: return@run false
                missingId = 2131428418
                val arrow = ViewBindingUtils.findChildViewById(root, 2131428418) as ImageView?
                    ?: return@run false
                missingId = 2131429241
                val text = ViewBindingUtils.findChildViewById(root, 2131429241) as TextView?
                    ?: return@run false
                missingId = 2131429296
                val toggle = ViewBindingUtils.findChildViewById(root, 2131429296) as TextViewLocalizable?
                    ?: return@run false
                missingId = 2131429369
                val title = ViewBindingUtils.findChildViewById(root, 2131429369) as TextView?
                    ?: return@run false
                // Stored only after all five views are found; the root itself must be a
                // ConstraintLayout or this cast throws.
                holder.viewBinding =
                    SubscriptionHeaderBinding(root as ConstraintLayout, layout, arrow, text, toggle, title)
                true
            }
            if (!bound) {
                val resourceName = root.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            holder.binding.title.text =
                LocalizationManager.localize("subscription_information_title").toString()
            holder.binding.text.text =
                LocalizationManager.localize("subscription_information_text").toString()

            // Visibility and arrow angle are set at once from the item, matching the end states of
            // the holder's click animation: 90 degrees open, 0 closed.
            ViewHelpers.setVisibleOrGone(holder.binding.layout, item.expanded)
            holder.binding.arrow.rotation = if (item.expanded) 90.0f else 0.0f
            // The row root, registered in the holder's init, and the toggle both reach the same
            // onClick.
            holder.binding.toggle.setOnClickListener(holder)
        } else if (holder is SubscriptionItemViewHolder) {
            holder.mItem = items[position] as SubscriptionItem

            // Look up the layout's views; the first missing one is reported
            val root = holder.itemView
            var missingId = 2131428401
            val bound = run {
                // This lookup and the others without a val require the view to exist, though it is
                // not kept; a miss still aborts binding.
                if (ViewBindingUtils.findChildViewById(root, 2131428401) as ImageView? == null) return@run false
                missingId = 2131428415
                if (ViewBindingUtils.findChildViewById(root, 2131428415) as ImageView? == null) return@run false
                missingId = 2131428429
                val ivState = ViewBindingUtils.findChildViewById(root, 2131428429) as ImageView?
                    ?: return@run false
                missingId = 2131428670
                val overflowMenuIcon = ViewBindingUtils.findChildViewById(root, 2131428670) as ImageView?
                    ?: return@run false
                missingId = 2131429215
                val tvAmount = ViewBindingUtils.findChildViewById(root, 2131429215) as TextView?
                    ?: return@run false
                missingId = 2131429253
                val tvDelivery = ViewBindingUtils.findChildViewById(root, 2131429253) as TextView?
                    ?: return@run false
                missingId = 2131429254
                if (ViewBindingUtils.findChildViewById(root, 2131429254) as TextViewLocalizable? == null) return@run false
                missingId = 2131429290
                val tvInterval = ViewBindingUtils.findChildViewById(root, 2131429290) as TextView?
                    ?: return@run false
                missingId = 2131429291
                if (ViewBindingUtils.findChildViewById(root, 2131429291) as TextViewLocalizable? == null) return@run false
                missingId = 2131429349
                val tvState = ViewBindingUtils.findChildViewById(root, 2131429349) as TextView?
                    ?: return@run false
                missingId = 2131429350
                val tvStateDescription = ViewBindingUtils.findChildViewById(root, 2131429350) as TextView?
                    ?: return@run false
                missingId = 2131429351
                if (ViewBindingUtils.findChildViewById(root, 2131429351) as TextViewLocalizable? == null) return@run false
                missingId = 2131429369
                val tvTitle = ViewBindingUtils.findChildViewById(root, 2131429369) as TextView?
                    ?: return@run false
                // The binding takes the eight kept views; the same views are then copied into the
                // holder's fields, which the code below reads.
                holder.viewBinding = ConstraintLayoutBinding(
                    root as ConstraintLayout,
                    ivState,
                    overflowMenuIcon,
                    tvAmount,
                    tvDelivery,
                    tvInterval,
                    tvState,
                    tvStateDescription,
                    tvTitle
                )
                // The fields are assigned only on this successful path, so once the check below
                // passes every lateinit field read later is initialised.
                holder.tvTitle = tvTitle
                holder.tvAmount = tvAmount
                holder.tvState = tvState
                holder.tvStateDescription = tvStateDescription
                holder.ivState = ivState
                holder.tvDelivery = tvDelivery
                holder.tvInterval = tvInterval
                holder.overflowMenuIcon = overflowMenuIcon
                true
            }
            if (!bound) {
                val resourceName = root.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            // itemData returns mItem, set above, so every read here comes from this position's
            // subscription.
            holder.tvTitle.text = holder.itemData.subscription.name
            holder.tvAmount.text = holder.itemData.subscription.totalPriceAsString
            holder.tvState.text = StringUtils.getStateText(holder.itemData.subscription)
            // The state color is resolved once and reused for the state text, the icon tint and,
            // when an error is present, the amount.
            holder.stateColor = holder.ivState.resources.getColor(
                StringUtils.getStateColor(holder.itemData.subscription),
                null
            )

            // Both branches set visibility, text and amount color, so a recycled holder that last
            // showed an error row is fully reset. Example: a non-null errorStatus shows the
            // description and paints the amount in stateColor; null hides and clears it and paints
            // the amount black.
            if (holder.itemData.subscription.errorStatus != null) {
                ViewHelpers.setVisible(holder.tvStateDescription)
                holder.tvStateDescription.text =
                    StringUtils.getStateDescription(holder.itemData.subscription)
                holder.tvAmount.setTextColor(holder.stateColor)
            } else {
                ViewHelpers.setGone(holder.tvStateDescription)
                holder.tvStateDescription.text = ""
                holder.tvAmount.setTextColor(
                    holder.tvTitle.resources.getColor(
                        R.color.black,
                        null
                    )
                )
            }

            holder.ivState.setColorFilter(holder.stateColor)
            holder.ivState.setImageDrawable(
                holder.ivState.resources.getDrawable(
                    StringUtils.getStateIcon(holder.itemData.subscription),
                    null
                )
            )

            holder.tvState.setTextColor(holder.stateColor)

            // Only active == true shows the formatted nextOrderDate; false and null both show the
            // not-planned text.
            val deliveryText = if (holder.itemData.subscription.active == true) {
                val context = holder.tvDelivery.context
                ColumnIndexUtils.formatDate(
                    context,
                    holder.itemData.subscription.nextOrderDate
                )
            } else {
                LocalizationManager.localize("subscription_nextDelivery_not_planned").toString()
            }
            holder.tvDelivery.text = deliveryText

            // Interval 1 uses the weekly text; any other value, e.g. 2, is passed as the argument
            // to the general interval text; a null interval leaves intervalText null.
            val intervalText = holder.itemData.subscription.interval?.let {
                if (it == 1) {
                    LocalizationManager.localize("subscription_intervall_weekly")
                        .toString()
                } else {
                    LocalizationManager.localizeWithArgs(
                        "subscription_intervall",
                        holder.itemData.subscription.interval
                    ).toString()
                }
            }

            holder.tvInterval.text = if (intervalText == null) {
                "-"
            } else {
                intervalText
            }

            holder.overflowMenuIcon.setOnClickListener(holder)

            // Hidden for INCOMPLETE and shown for any other status, so reuse never carries over
            // the previous row's state.
            if (holder.itemData.subscription.visualStatus == SubscriptionStatus.INCOMPLETE) {
                ViewHelpers.setGone(holder.overflowMenuIcon)
            } else {
                ViewHelpers.setVisible(holder.overflowMenuIcon)
            }

            // The root and the overflow icon share the holder's single onClick, so tapping either
            // the row or the icon opens the same popup.
            holder.viewBinding.rootView.setOnClickListener(holder)
        } else if (holder is AddSubscriptionViewHolder) {
            val item = items[position] as AddSubscriptionItem
            val root = holder.itemView
            // The add row needs only this button; its click goes to the holder, which calls
            // onAddClick.
            val button = ViewBindingUtils.findChildViewById(root, 2131427525) as SimpleProgressButton?
            if (button == null) {
                val resourceName = root.resources.getResourceName(2131427525)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            // The root must be a LinearLayout; the cast throws otherwise.
            root as LinearLayout
            button.setOnClickListener(holder)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }


    /**
     * Each known type inflates its own layout with attachToRoot false, so parent only supplies
     * layout params; each holder keeps this adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_SUBSCRIPTION_HEADER -> {
                SubscriptionHeaderViewHolder(
                    this,
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_subscription_header,
                        parent,
                        false
                    )
                )
            }
            VIEW_TYPE_SUBSCRIPTION_ITEM -> {
                SubscriptionItemViewHolder(
                    this,
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_subscription_item,
                        parent,
                        false
                    )
                )
            }
            VIEW_TYPE_ADD_SUBSCRIPTION -> {
                AddSubscriptionViewHolder(
                    this,
                    LayoutInflater.from(parent.context).inflate(R.layout.item_add_subscription, parent, false)
                )
            }
            else -> {
                // Any other view type is left to the base class.
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }
}
