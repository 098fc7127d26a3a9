/*
 * Extends ListItemAdapter with two customer-service row kinds: a text-and-icon row per service and
 * an empty-state message. getItemViewType maps each item class to a view-type constant,
 * onCreateViewHolder inflates the layout for that constant, and onBindViewHolder fills the
 * resulting holder. Any other item, view type or holder goes to the base adapter, so these
 * constants have to differ from the base adapter's own types, or rows would be routed to the wrong
 * layout.
 */
package view

import eu.galdarex.bgrouplibrary.R

import android.view.ViewGroup
import app.list.ListItemAdapter
import app.util2.AppUtils
import app.view.util.ViewHelpers
import address.DispatchClickListener
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

internal class CustomerServiceAdapter : ListItemAdapter() {

    companion object {
        /**
         * getItemViewType returns these and onCreateViewHolder matches on them, which ties each
         * item class to its layout.
         */
        internal const val ITEM_VIEW_TYPE_CUSTOMER_SERVICE_TEXT_ICON = 100
        internal const val ITEM_VIEW_TYPE_TEXT_CUSTOMER_SERVICE_EMPTY_STATE = 101
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is CustomerServiceTextIconItem -> ITEM_VIEW_TYPE_CUSTOMER_SERVICE_TEXT_ICON
            is NoCustomerServiceFoundTextItem -> ITEM_VIEW_TYPE_TEXT_CUSTOMER_SERVICE_EMPTY_STATE
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is CustomerServiceTextIconViewHolder -> {
                val item = items[position]
                val data = item as CustomerServiceTextIconItem
                // With a null service the row is cleared, so a recycled row keeps none of its
                // earlier text, icon or listener.
                data.service?.apply {
                    // The name falls back to the number and then to empty text; for example, a
                    // null name with number "123" shows "123".
                    holder.nameText.value.text =
                        this.customerServiceName ?: this.customerServiceNumber ?: ""

                    ViewHelpers.setBackgroundTintRes(holder.iconView.value, R.color.app_green)
                    // highlighted is nullable: only true picks the app icon, while false or null
                    // picks the phone icon.
                    holder.iconView.value.setBackgroundResource(
                        if (data.highlighted == true)
                            R.drawable.ic_service_app
                        else
                            R.drawable.ic_service_phone
                    )
                    holder.itemView.setOnClickListener(DispatchClickListener(this, holder.itemView.context))
                    // The row is enabled only when cmsId or customerServiceUrl is non-blank; if
                    // both are null or blank it stays disabled even though a click listener is
                    // set.
                    ViewHelpers.setEnabledSafe(
                        holder.itemView,
                        !this.cmsId.isNullOrBlank() || !this.customerServiceUrl.isNullOrBlank())
                } ?: run {
                    holder.nameText.value.text = ""
                    // Resource 0 removes the background drawable.
                    holder.iconView.value.setBackgroundResource(0)
                    holder.itemView.setOnClickListener(null)
                    ViewHelpers.setEnabledSafe(holder.itemView, false)
                }
            }
            is NoCustomerServiceFoundViewHolder -> {
                val item = items[position]
                val data = item as NoCustomerServiceFoundTextItem

                // A null hasActiveServices counts as false and shows the available-services
                // message.
                if (data.hasActiveServices == true) {
                    holder.textView.value.text =
                        LocalizationManager.localize("customer_services_empty_active_services").toString()
                } else {
                    holder.textView.value.text =
                        LocalizationManager.localize("customer_services_empty_available_services").toString()
                }
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_CUSTOMER_SERVICE_TEXT_ICON -> {
                val view =
                    AppUtils.getLayoutInflater(parent.context).inflate(R.layout.viewholder_customer_service_text_icon, parent, false)
                CustomerServiceTextIconViewHolder(view)
            }
            ITEM_VIEW_TYPE_TEXT_CUSTOMER_SERVICE_EMPTY_STATE -> {
                val view =
                    AppUtils.getLayoutInflater(parent.context).inflate(R.layout.viewholder_customer_service_text_empty, parent, false)
                NoCustomerServiceFoundViewHolder(view)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * The body is empty, so failure messages are dropped here.
     */
    override fun onLoadFailed(message: String?) {
    }
}
