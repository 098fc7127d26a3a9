/*
 * Passes callbacks from many screens into one class. Each listener method casts target to the
 * screen or fragment it serves and calls into it, and kind picks the branch where one method
 * serves several screens. The bookmark edit callbacks show the loading layout, ask the view
 * model's repository to change or remove an entry, and observe the returned data with an observer
 * the activity holds. The request callbacks either drive the search suggestions progress or
 * forward to another PasswordRequestListener. target has to hold the matching type before a
 * callback fires, or its cast throws ClassCastException.
 */
package app.bgroup.delegates

import android.text.TextUtils
import android.widget.Toast

import eu.galdarex.bgrouplibrary.activities.PinActivity
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkEditActivity
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.query.QueryCartAddEntry
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectSendOptionsFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingFragment
import eu.galdarex.bgrouplibrary.fragments.invoice.InvoiceDateFilterFragment
import eu.galdarex.bgrouplibrary.fragments.order.OrderDateFilteringFragment
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData

import app.binding.ListRefreshBinding
import app.bookmark.BookmarkEditActionLambda
import app.cart.banner.ProgressViewController
import app.cart.banner.SuccessorProvider
import app.checkout.CallbackReceiver
import app.common.VibrationUtils
import app.dispatch.CallbackDispatcher
import app.handlers.DateSelectionListener
import app.listeners.ClickRouter
import app.listeners.SearchTask
import app.bookmarks.OrderItem
import app.ui.ResultHandler
import app.ui3.FunctionObserver
import app.ui4.ActionCallback
import app.view.util.ViewHelpers
import address.AddressListener
import scanqueue.ScanQueueListener
import listeners.ButtonListener
import app.scanner.ScanState
import eu.galdarex.bgrouplibrary.fragments.scanner.InfoAndOrderScanFragment
import imageutil.DefaultScheduler
import app.cart.banner.CartEntryListener as OrderEntryListener
import app.request.PasswordRequestListener
import android.support.v4.media.session.ColumnIndexUtils

import java.io.Serializable

/**
 * Callback object shared by many call sites: [kind] selects the behaviour where
 * a callback differs per use, and [target] holds the object it works on. The roles that the
 * shrinker merged in from library internals are in LibraryMultiCallbackHandler.
 */
class MultiCallbackHandler(
    @JvmField var target: Any?,
    val kind: Int
) : AddressListener,
    OrderEntryListener,
    PasswordRequestListener,
    ActionCallback,
    DateSelectionListener,
    ScanQueueListener,
    ButtonListener {

    /**
     * Builds a handler with no target yet, so target must be assigned before any method that casts
     * it runs.
     */
    constructor(kind: Int) : this(null, kind)

    /** Kind 28: the scanner button tells the scanner fragment in target the amount picked. */
    override fun onAmountSelected(scannedObject: ScanState, amount: Int) {
        (target as InfoAndOrderScanFragment).onMultipleAdded(scannedObject, amount)
    }

    /**
     * Kind 11: a cart load began; the request listener in target shows its progress.
     */
    fun onStart() = onRequestStarted()

    /**
     * Kind 4 hides the SuggestionsFragment progress on the search activity reached through the
     * SearchTask's callback and ignores success. Any other kind passes success on to target.
     */
    override fun onRequestCompleted(success: Boolean) {
        when (kind) {
            4 -> ((target as SearchTask).callback as SearchActivity).hideProgressFragment("SuggestionsFragment")
            else -> (target as PasswordRequestListener).onRequestCompleted(success)
        }
    }

    /**
     * For kind 4 the progress is hidden in onRequestCompleted, so finishing does nothing here.
     * Other kinds forward to target.
     */
    override fun onRequestFinished() {
        when (kind) {
            4 -> {
            }
            else -> (target as PasswordRequestListener).onRequestFinished()
        }
    }

    /**
     * Kind 4 shows the SuggestionsFragment progress; any exception from the casts or the show is
     * caught and dropped. onStart lands here, so kind 11 takes the forwarding branch.
     */
    override fun onRequestStarted() {
        when (kind) {
            4 -> try {
                ((target as SearchTask).callback as SearchActivity).showProgressFragment(0, 0, "SuggestionsFragment")
            } catch (e: Exception) {
            }
            else -> (target as PasswordRequestListener).onRequestStarted()
        }
    }

    /**
     * Text changes are ignored by this handler, as are focus, plain address selection, cost
     * centre, comment and pause events below.
     */
    override fun onTextChanged(newText: String?) {
    }

    override fun setLastFocused(index: Int) {
    }

    override fun onAddressSelected(address: Address?) {
    }

    /**
     * Stores the address on the after-sales fragment and rebuilds its adapter data. selected is
     * not read, so both values take the same path.
     */
    override fun onAddressUpdated(address: Address?, selected: Boolean) {
        val fragment = target as AfterSalesSelectSendOptionsFragment
        fragment.selectedAddress = address
        fragment.resetAddressAdapterData()
    }

    override fun onCostCenterEditClicked(entry: OrderEntry?) {
    }

    /**
     * A null entry does nothing. The Long amount is cut to Int, so 4294967297 would become 1. The
     * loading layout is shown, then the quantity goes out with the user id, bookmark id and entry
     * id, and entryChangeObserver gets the result while the activity's lifecycle allows.
     */
    override fun onEntryAmountChanged(entry: OrderEntry?, amount: Long) {
        if (entry != null) {
            val id = entry.id
            val quantity = amount.toInt()
            val activity = target as BookmarkEditActivity
            ViewHelpers.setVisible((activity.backgroundHelper as ListRefreshBinding).loadingLayout.root)
            val viewModel = activity.viewmodel
            val uid = viewModel.uid
            val listCode = viewModel.bookmarkId
            viewModel.repository.changeEntryQuantity(quantity, uid, listCode, id)
                .observe(activity, activity.entryChangeObserver)
        }
    }

    override fun onEntryCommentChanged(entry: OrderEntry?, comment: String?) {
    }

    /**
     * Same flow as a quantity change, but the entry is deleted and the result goes to
     * entryRemoveObserver.
     */
    override fun onEntryRemoved(entry: OrderEntry?) {
        if (entry != null) {
            val id = entry.id
            val activity = target as BookmarkEditActivity
            ViewHelpers.setVisible((activity.backgroundHelper as ListRefreshBinding).loadingLayout.root)
            val viewModel = activity.viewmodel
            val uid = viewModel.uid
            val listCode = viewModel.bookmarkId
            viewModel.repository.deleteBookmarkEntry(uid, listCode, id)
                .observe(activity, activity.entryRemoveObserver)
        }
    }

    /**
     * A null option falls back to an empty code. The result shares entryChangeObserver with
     * quantity changes, so both update the list the same way.
     */
    override fun onEntryVariantChanged(entry: OrderEntry?, option: MaterialVariantOption?) {
        if (entry != null) {
            val id = entry.id
            val code = option?.code ?: ""
            val activity = target as BookmarkEditActivity
            ViewHelpers.setVisible((activity.backgroundHelper as ListRefreshBinding).loadingLayout.root)
            val viewModel = activity.viewmodel
            val uid = viewModel.uid
            val listCode = viewModel.bookmarkId
            viewModel.repository.changeEntryMaterial(uid, listCode, id, code)
                .observe(activity, activity.entryChangeObserver)
        }
    }

    override fun onPauseButtonClicked(entry: OrderEntry?) {
    }

    /**
     * Logs the selection with the bookmark list name as both the list id and the list name, then
     * opens product details through the successor intent with a transition.
     */
    override fun onSuccessorClicked(product: Product?) {
        if (product != null) {
            FirebaseTracking.selectItem(
                DefaultScheduler.toAnalyticsItems(product),
                "VIEW_ITEM_LIST_BOOKMARK",
                "VIEW_ITEM_LIST_BOOKMARK"
            )
            val activity = target as BookmarkEditActivity
            val context = activity
            val intent = ProductDetailsActivity.createSuccessorIntent(context, product)
            activity.startActivityWithTransition(intent)
        }
    }

    override fun replaceSuccessor(product: Product?, entry: OrderEntry?, callback: SuccessorProvider?) {
        // entry, the current user and product must all be non-null, or nothing happens.
        val activity = target as BookmarkEditActivity

        // Only continue when entry, user and product are all present
        if (!arrayOf<Serializable?>(entry, activity.currentUser, product).contains(null)) {
            // callback must be a ProgressViewController. Progress starts before the successor
            // load.
            val progressCb = callback as ProgressViewController
            progressCb.onStart()

            // The contains(null) check above proves product and entry are non-null, so the !!
            // operators here and in the observer cannot throw.
            val liveData = activity.viewmodel.loadSuccessor(product!!.substitute, product.code)

            // The observer wraps a lambda given progressCb, the activity twice, the product, the
            // entry and 0, so all of them are in reach when the successor arrives.
            liveData.observe(
                activity,
                FunctionObserver(6, BookmarkEditActionLambda(progressCb, activity, activity, product, entry!!, 0))
            )
        }
    }

    /**
     * Accepting and rejecting both end on the shipping summary. target is a CallbackReceiver whose
     * owner is a ClickRouter wrapping the ShippingFragment.
     */
    override fun onAccepted() {
        (((target as CallbackReceiver).owner as ClickRouter).target as ShippingFragment).showSummaryFragment()
    }

    override fun onRejected() {
        (((target as CallbackReceiver).owner as ClickRouter).target as ShippingFragment).showSummaryFragment()
    }

    /**
     * A null entry does nothing. Otherwise the adapter item is replaced with a flagged OrderItem
     * before the request. The cart add carries the product's material id, the quantity cut to Int
     * and origin LST. A ResultHandler holding a kind-13 CallbackDispatcher that points back at
     * this handler and the entry receives the result.
     */
    fun addEntryToCart(entry: OrderEntry?) {
        if (entry != null) {
            val callback = CallbackDispatcher(13, this, entry)
            val activity = target as BookmarkDetailActivity
            activity.adapter.updateItem(OrderItem(entry, true))
            val viewModel = activity.viewModel
            val quantity = entry.quantity.toInt()
            val user = activity.currentUser
            val repository = viewModel.orderRepository
            val entry1 = QueryCartAddEntry()
            entry1.code = entry.product.materialId
            entry1.quantity = quantity
            entry1.origin = "LST"
            repository.addToCart(entry1, user).observe(
                activity,
                FunctionObserver(5, ResultHandler(activity, entry, callback, 3))
            )
        }
    }

    /**
     * Code 4 shows nothing. Any other code shows a short toast and vibrates once. The toast uses
     * message, or the localized fingerprint error text when message is null or empty.
     */
    fun showAuthError(code: Int, message: String?) {
        if (code != 4) {
            val text = if (TextUtils.isEmpty(message)) {
                LocalizationManager.localize("local_authentication_check_fingerprint_error_message")
                    .toString()
            } else {
                message
            }

            val context = target as PinActivity
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            VibrationUtils.vibrateOnce(context)
        }
    }

    /**
     * Kind 15 sets the end date of the invoice filter, and any other kind sets the start date of
     * the order filter. Either way, the chosen or clamped date is formatted into the matching text
     * view.
     */
    override fun onDateSelected(data: BgroupDatePickerData) {
        when (kind) {
            15 -> {
                val fragment = target as InvoiceDateFilterFragment
                // The end date may not lie before the start date
                if (data.isLessThan(fragment.firstDatePickerData)) {
                    // Example: the start is the 10th and the user picks the 5th as end. The end
                    // becomes a copy of the 10th, so the two fields are separate objects, and the
                    // end picker is reset to it with this handler still listening.
                    fragment.secondDatePickerData = fragment.firstDatePickerData.copy()
                    fragment.orderDateFilteringBinding.secondDatePicker.setDatePickerData(fragment.secondDatePickerData, this)
                } else {
                    fragment.secondDatePickerData = data
                }
                val binding = fragment.orderDateFilteringBinding
                val context = fragment.requireContext()
                // The stored picker data, not the raw pick, is formatted, so a clamped date shows
                // its clamped value.
                val text = ColumnIndexUtils.formatDate(context, fragment.secondDatePickerData.toString())
                binding.secondDateValue.text = text
            }

            else -> {
                val fragment = target as OrderDateFilteringFragment
                // The start date may not lie after the end date
                if (fragment.secondDatePickerData.isLessThan(data)) {
                    // Example: the end is the 5th and the user picks the 10th as start. The start
                    // becomes a copy of the 5th, and the start picker is reset to it.
                    fragment.firstDatePickerData = fragment.secondDatePickerData.copy()
                    fragment.orderDateFilteringBinding.firstDatePicker.setDatePickerData(fragment.firstDatePickerData, this)
                } else {
                    fragment.firstDatePickerData = data
                }
                val binding = fragment.orderDateFilteringBinding
                val context = fragment.requireContext()
                // The start label is formatted from the stored start data the same way as the end
                // label in the invoice branch.
                val text = ColumnIndexUtils.formatDate(context, fragment.firstDatePickerData.toString())
                binding.firstDateValue.text = text
            }
        }
    }
}
