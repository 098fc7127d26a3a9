/*
 * Binds a RecyclerView list of chemical products, risk assessments and headers. getItemViewType
 * maps each item class to a view type number, onCreateViewHolder inflates the layout for that
 * number, and onBindViewHolder fills each holder by its class; anything else is left to
 * ListItemAdapter. Product rows load their thumbnail through glide, pass hazard pictures to a
 * nested HazardImageAdapter and write a shortened list of assigned workers and customers. Both
 * glide and activity must be assigned before any product row is bound.
 */
package app.chemical.adapter

import address.DispatchClickListener
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.MultiHandlerLambda
import com.bumptech.glide.RequestManager
import app.common.ViewUtils
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalListActivity
import eu.galdarex.bgrouplibrary.data.db.chemical.Assignee
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.chemical.RiskIndicatorView
import app.chemical.risk.RiskIndicatorLevel
import app.list.ListItemAdapter
import app.chemical.ProductListCallback
import recycler.BaseViewHolder
import app.view.util.ViewHelpers

class ChemicalDatabaseAdapter : ListItemAdapter() {

    var itemHandler: MultiHandlerLambda? = null
    var eventSink: ProductListCallback? = null
    var detailHandler: MultiHandlerLambda? = null

    /** Runs when a button row of the list asks for the data to be loaded again. */
    var loadListener: (() -> Unit)? = null

    /**
     * Must be assigned before the first product row is bound, since reading a lateinit property
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var glide: RequestManager

    /**
     * Passed to each product row's hazard view setup, so like glide it must be set before binding.
     */
    lateinit var activity: ChemicalListActivity


    /**
     * These numbers must match the cases in onCreateViewHolder, and an item of any other class
     * falls back to the base adapter's type.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            items[position] is ProductItem -> 401
            items[position] is ViewPagerItem -> 403
            items[position] is RiskAssessmentItem -> 404
            else -> super.getItemViewType(position)
        }
    }


    /**
     * Each layout is inflated with attachToRoot false because RecyclerView attaches the returned
     * view itself; parent only supplies the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            401 -> ProductViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false))
            403 -> HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_header, parent, false))
            404 -> ChemicalHeaderViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.row_item_chemical_header, parent, false))
            402 -> SearchViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_search, parent, false))
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when {
            holder is ProductViewHolder -> {
                // The cast relies on getItemViewType giving 401 to ProductItem positions, which is
                // what creates a ProductViewHolder.
                val item = items[position] as ProductItem
                holder.boundItem = item
                val chem = item.product
                val number = chem.articleNumberDisplay

                holder.numberText.text = number
                holder.titleText.text = chem.articleTitle

                val thumbnail = holder.thumbnail
                thumbnail.loadUrl(glide, chem.previewPicture)

                // The hazard view is set up before its inner RecyclerView's adapter is read. A
                // null adapter skips setItems, but an adapter of another class would make the cast
                // throw.
                holder.hazardView.setup(activity)
                (holder.hazardView.findViewById<RecyclerView>(R.id.hazard_images_container).adapter as HazardImageAdapter?)?.setItems(chem.hazards?.data)

                val assignees = chem.assignees?.data
                val assigneeText = holder.assigneeView
                // The view gets the list even when it is empty, because its getItems is read again
                // below to decide the click listener.
                assigneeText.setItems(assignees ?: emptyList())

                // When the product has no assignees, a localized placeholder is shown instead of
                // names.
                if (assignees.isNullOrEmpty()) {
                    assigneeText.text = LocalizationManager.localize("chemical_database_no_assigned_employees").toString()
                } else {
                    val text = SpannableStringBuilder()

                    // Appends one group, workers when customers is false and customers when true,
                    // skipping null and nameless entries. With more than three names only the
                    // first two are listed, followed by a highlighted show-more line. For example,
                    // five workers give two bullets and the show-more text, while exactly three
                    // give all three bullets.
                    fun fillString(a: List<Assignee?>, customers: Boolean, titleKey: String) {
                        val b = a.filterNotNull().filter { it.name != null }.filter { it.isCustomer == customers }
                        if (b.isNotEmpty()) {
                            // customers are separated from the workers by an empty line
                            if (customers) text.append("\n")
                            text.append(LocalizationManager.localize(titleKey).toString()).append("\n")
                        }
                        val more = b.size > 3
                        for ((i, assignee) in b.withIndex()) {
                            if (i == 2 && more) {
                                val more = SpannableString(LocalizationManager.localize("common_show_more").toString())
                                val color =
                                    assigneeText.context.getColor(R.color.textViewHighlightedColor)
                                more.setSpan(ForegroundColorSpan(color), 0, more.length, 0)

                                text.append(more).append("\n")

                                break
                            }

                            text.append(" \u2022 ").append(assignee.name).append("\n")
                        }
                    }
                    // Workers are appended first, so the newline added before the customer heading
                    // leaves an empty line between the groups.
                    fillString(assignees, false, "chemical_database_assigned_users")
                    fillString(assignees, true, "chemical_database_assigned_customers")

                    // remove last line break
                    if (text.isNotEmpty()) text.delete(text.length - 1, text.length)

                    // BufferType.SPANNABLE keeps the colour span of the show-more line.
                    assigneeText.setText(text, TextView.BufferType.SPANNABLE)
                }

                // The more-than-three test uses the same cutoff as fillString, so the listener is
                // attached exactly when some names were replaced by the show-more line.
                chem.assignees?.also {
                    val worker = assigneeText.getItems().filter { it.name != null }.filter { it.isCustomer == false }
                    val customer = assigneeText.getItems().filter { it.name != null }.filter { it.isCustomer == true }

                    // Only attach the click listener if more than three workers or customers are assigned
                    if (worker.size > 3 || customer.size > 3)
                        assigneeText.setOnClickListener(DispatchClickListener(5, holder.owner, it))
                    else assigneeText.setOnClickListener(null)
                }

                // Handle visibility and rotation state of container (including content inside)
                val content = holder.contentLayout
                val container = holder.container
                // Stops any rotation still running on a recycled view before its state is set
                // again.
                container.clearAnimation()

                val selected = item.selected

                // Selected rows show their content and rotate the container from 0 to 90 degrees,
                // while unselected rows only hide the content.
                when {
                    selected -> {
                        ViewHelpers.setVisible(content)
                        ViewUtils.rotateView(container, 0F, 90F, -1)
                    }
                    !selected -> {
                        ViewHelpers.setGone(content)
                    }
                }

                // Only the first item gets a rounded top corner
                val hasTopRadius = holder.adapterPosition == 0

                // This is set on every bind, not only for the first row, because a recycled holder
                // may still carry the rounded corner from position 0.
                holder.cornerView.topRight = hasTopRadius
            }
            holder is SearchViewHolder -> {
                // search rows have no bindable item type, so binding them always fails
                items[position]!!
                throw ClassCastException()
            }
            holder is HeaderViewHolder -> {
            }
            holder is ChemicalHeaderViewHolder -> {
                // The cast relies on view type 404 being given only to RiskAssessmentItem
                // positions.
                val item = items[position] as RiskAssessmentItem
                val chem = item.assessment
                holder.itemView.setOnClickListener(DispatchClickListener(7, item, holder.owner))

                // Header information
                holder.title.text = chem?.uid
                // With no assessment or no product list the count reads 0. With three products the
                // argument is "3".
                val products = chem?.assessmentProducts?.size?.toString() ?: "0"
                holder.subtitle.text = LocalizationManager.localizeWithArgs("chemical_riskassessmen_number_of_items", products).toString()

                // Content information
                holder.title.text = chem?.assessmentName
                holder.value.text = chem?.description

                RiskIndicatorView.setRiskLevel(holder.risk, chem?.riskIndicator, RiskIndicatorLevel.IndicatorLevelSmall)

                val hasTopRadius = holder.adapterPosition == 0
                // As with product rows, this is reset on each bind because holders are reused.
                holder.cornerView.topRight = hasTopRadius
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onLoadFailed(id: String) {
        // A failed load only notifies loadListener, and nothing happens while it is null.
        loadListener?.invoke()
    }
}
