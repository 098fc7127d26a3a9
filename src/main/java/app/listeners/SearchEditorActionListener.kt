/*
 * Handles IME editor actions for search and inline-edit fields, with kind selecting how the
 * untyped references first and second are cast and used. Kind 0 submits a search view's query and
 * kind 1 applies a name filter and hides the keyboard. Kind 2 commits an inline header edit, and
 * any other kind starts a delivery-prediction request for an order under approval.
 */
package app.listeners

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import app.checkout2.EditableHeaderViewHolder
import app.checkout2.SelectionListener
import eu.galdarex.bgrouplibrary.fragments.filter.FilterFragment
import eu.galdarex.bgrouplibrary.views.BgroupSearchView
import filter.SearchViewHolder
import app.orderapproval.adapter.ApprovalDeliveryPredictItem
import app.orderapproval.adapter.ImageViewHolder

/** Handles editor actions for several owners; [kind] selects which one. */
class SearchEditorActionListener(val kind: Int, val first: Any?, val second: Any?) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (kind) {
            0 -> {

                // The query is read from the search view, not from the edited TextView. A null
                // listener skips the submission, but the action is still consumed.
                val searchView = second as BgroupSearchView
                val search = first as SearchView.OnQueryTextListener?
                search?.onQueryTextSubmit(searchView.query.toString())
                return true
            }
            1 -> {

                val fragment = first as FilterFragment<*, *>
                val holder = second as SearchViewHolder
                // KEYCODE_UNKNOWN and IME_NULL are both 0, so this matches a key-down event that
                // arrives with no IME action. The keyboard is hidden and true is returned for
                // every action.
                if (actionId == KeyEvent.KEYCODE_UNKNOWN && event != null && event.action == KeyEvent.ACTION_DOWN) {
                    fragment.onNameFilter(view.text.toString())
                }
                val imm = holder.searchField.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                return true
            }
            2 -> {

                val holder = first as EditableHeaderViewHolder
                // Next, Done, or a key-down with action 0 commits the edit: the typed text goes to
                // the display text, the editor is hidden and the listener, if any, is notified.
                // Any other action returns false.
                return if (EditorInfo.IME_ACTION_NEXT == actionId || EditorInfo.IME_ACTION_DONE == actionId || actionId == KeyEvent.KEYCODE_UNKNOWN && event != null && event.action == KeyEvent.ACTION_DOWN) {
                    val editText = holder.editText
                    val text = editText.text.toString()
                    holder.valueText.text = text
                    holder.hideEditor()
                    val listener = second as SelectionListener?
                    listener?.onSelected(editText.text.toString())
                    true
                } else {
                    false
                }
            }
            else -> {

                val item = first as ApprovalDeliveryPredictItem
                val imageViewHolder = second as ImageViewHolder
                // A missing predictSection or approvalViewModel throws
                // UninitializedPropertyAccessException.
                val deliveryPredictHelper = imageViewHolder.predictSection ?: throw UninitializedPropertyAccessException("predictSection")
                // Email and phone are sent only while the predict switch is on. Otherwise both are
                // null.
                val email = if (deliveryPredictHelper.predictSwitch.isChecked) deliveryPredictHelper.emailField.text?.toString() else null
                val phone = if (deliveryPredictHelper.predictSwitch.isChecked) deliveryPredictHelper.phoneField.text?.toString() else null
                val args = item.deliveryPredict
                val fragment = args.activity
                fragment.onRequestStarted()
                val viewModel = fragment.approvalViewModel ?: throw UninitializedPropertyAccessException("approvalViewModel")
                val orderNumber = fragment.getOrder2().orderNumber
                val addressObserver = viewModel.predictDelivery(orderNumber, email, phone)
                // The returned LiveData is observed with the item's fallbackActivity as lifecycle
                // owner and its callbacks as observer. Returning false leaves the action to
                // default handling.
                addressObserver!!.observe(args.fallbackActivity, args.callbacks)
                return false
            }
        }
    }

}
