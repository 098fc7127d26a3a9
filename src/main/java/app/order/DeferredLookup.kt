/*
 * One invoke branches on the integer kind. Each branch casts target to the type it expects and
 * returns either a looked-up object or Unit.
 */
package app.order

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cart.FetchDeliveryDates
import app.callbacks.AppInfoItem
import app.holder.MultiHolder
import app.orderapproval.adapter.ApprovalButtonViewHolder
import app.orderapproval.adapter.ApprovalDeliveryPredictItem
import app.orderapproval.adapter.FooterViewHolder
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import kotlin.jvm.internal.Lambda
import app.bookmark.BookmarkCreateItem
import view.TextLabelItem
import eu.galdarex.bgrouplibrary.repository.DataResult
import kotlinx.coroutines.launch

// One no-argument callback shared by several places; kind selects what is done with target.
class DeferredLookup(
    val target: Any?,
    val kind: Int
) : Lambda<Any?>(0), () -> Any? {

    /**
     * If target does not match the type its kind expects, a ClassCastException is thrown. Any kind
     * outside 0 to 5 goes to the TextLabelItem branch.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> { val x: DatabaseHolder = target as DatabaseHolder; x.source.database }
        // Returns the private store named SHARED_PREFERENCES from the holder's context.
        1 -> { val x: MultiHolder = target as MultiHolder; (x.context as Context).getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE) }
        // Takes the submit button out of its loading state and returns Unit.
        2 -> { val x: FooterViewHolder = target as FooterViewHolder; (x.submitButton.value as SimpleProgressButton).setLoading(false); Unit }
        3 -> { val x: ApprovalButtonViewHolder = target as ApprovalButtonViewHolder; x.itemView.findViewById<View>(R.id.view_in_deferred_lookup) as SimpleProgressButton }
        // Starts a delivery-date fetch for the current order. The activity is told a request has
        // started, and FetchDeliveryDates then posts its result into a new MutableLiveData while
        // running in the view model's scope.
        4 -> {
            val x: ApprovalDeliveryPredictItem = target as ApprovalDeliveryPredictItem
            val host = x.deliveryPredict
            val activity = host.activity
            activity.onRequestStarted()
            // approvalViewModel must already be set, otherwise !! throws.
            val viewModel = activity.approvalViewModel!!
            val orderNumber: String = activity.getOrder2().orderNumber
            val liveData = MutableLiveData<DataResult<Any?>?>()
            val scope = viewModel.viewModelScope
            val block = FetchDeliveryDates(liveData, viewModel, orderNumber)
            scope.launch(viewModel.dispatcher) { block.fetch() }
            val observer = host.callbacks
            // The observer is registered after the launch. LiveData still passes its latest value
            // to an observer that becomes active, so a result posted earlier is not lost. Delivery
            // is tied to fallbackActivity's lifecycle.
            liveData.observe(host.fallbackActivity, observer)
            Unit
        }
        // Each call creates a new BookmarkCreateItem.
        5 -> { val x: AppInfoItem = target as AppInfoItem; BookmarkCreateItem(x) }
        else -> { val x: TextLabelItem = target as TextLabelItem; x.itemView.findViewById<View>(R.id.view_in_deferred_lookup_deferred_lookup) as AppCompatTextView? }
    }
}
