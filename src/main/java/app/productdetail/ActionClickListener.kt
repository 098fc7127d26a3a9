/*
 * Handles a click in one of three ways chosen by kind, and casts the five untyped fields to
 * different types in each branch, so the caller must pass the types that branch expects or a
 * ClassCastException follows. Kind 0 reveals an availability container and loads availability for
 * an order entry. Kind 1 turns a promotion entry into a reorder entry for the order repository.
 * Any other kind shows a target view and asks an activity-scoped ApprovalViewModel to replace a
 * product with its successor. Each async result is observed against the activity passed in.
 */
package app.productdetail

import androidx.lifecycle.ViewModelProvider
import android.view.View
import app.offers.PromotionViewHolder
import app.ui.ResultHandler
import app.ui3.ChangeObserver
import app.ui3.FunctionObserver
import app.ui4.ToolbarActivity
import app.ui6.BookmarkPresenter
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.activities.offers.PromotionDetailActivity
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.product.Price
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.views.productdetail.AvailabilityIncludingClickCollect
import orders.ApprovalViewModel
import java.io.Serializable

class ActionClickListener(val owner: Any, val target: Any?, val label: Serializable, val context: Any?, val item: Any?, val kind: Int) : View.OnClickListener {
    /**
     * Maps the arguments onto the primary constructor with label and context swapped into its
     * order and kind fixed at 2, so objects built this way always run the else branch.
     */
    constructor(owner: BookmarkPresenter, target: View, context: ToolbarActivity, label: String, item: Product) :
            this(owner, target, label, context, item, 2)
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val this_v = (owner as AvailabilityIncludingClickCollect)
                this_v.setContainerVisible(true)
                ViewHelpers.setGone(view)
                val materialVariantOption = target as MaterialVariantOption
                val stockStatus = context
                val entry = item as OrderEntry
                this_v.loadOrderEntryAvailability(materialVariantOption, label as String, stockStatus, entry)
            }
            1 -> {

                val viewHolder = owner as PromotionViewHolder
                val data = target as CrmPromotionData.CrmPromotionWsDTO.Entry
                val price = label as Price
                // In this branch the field roles shift: label holds the price, item holds the
                // activity, and the context field holds the user, which this local name hides.
                val context = item as PromotionDetailActivity


                val promotionView = viewHolder.summaryView.value
                ViewHelpers.setVisible(promotionView)

                ViewHelpers.setInvisible(viewHolder.headerView.value)

                val entry1 = OrderHistoryDetail.Entry()
                entry1.materialNumber = data.materialCode
                // The reorder quantity starts at the material's minimum order quantity.
                entry1.amountOrdered = data.material.minOrderQuantity
                entry1.articleDescription = data.label
                entry1.totalPrice = price
                entry1.articleNumber = data.number.id
                val orderRepository = OrderRepository.getInstance(viewHolder.itemView.context)

                // this.context reaches the field because the local context above hides it; a null
                // user is passed on as null.
                val user = this.context as User?
                // the department is read but its value is not used
                user?.department

                orderRepository.addReorderEntry(entry1, user).observe(context, FunctionObserver(14, ResultHandler(viewHolder, context, user, 5)))
            }
            else -> {
                val self = owner as BookmarkPresenter
                val view = target as View
                ViewHelpers.setVisible(view)
                ViewHelpers.setInvisible(self.retryIcon)
                val activity = context as ToolbarActivity
                // A ViewModelProvider scoped to the activity returns the same view model on
                // repeated clicks within that activity.
                val viewModel = ViewModelProvider(activity).get(ApprovalViewModel::class.java)
                val label = label as String
                viewModel.orderCode = label
                val product = item as Product
                viewModel.replaceWithSuccessor(product.substitute, product.code).observe(activity, ChangeObserver(self, view, activity, 5))
            }
        }
    }
}
