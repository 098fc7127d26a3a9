/*
 * Acts as one LiveData observer shared by several screens: the integer kind decides how the three
 * untyped constructor values are cast and what a received response does. Kinds 0 and 1 pass a cart
 * result to a department or product-header fragment. Kind 2 feeds shipping addresses, and kind 3
 * refreshes a most-scanned row and then navigates or shows an error. Kind 4 settles a scanner
 * queue entry and reports back through LiveData, and every other kind updates a bookmark screen.
 * Callers must pass values whose runtime types match the chosen kind, because each branch casts
 * them unchecked.
 */
package app.ui3

import android.support.v4.media.session.AppHelpers
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.callbacks2.ScanQueueCallable
import app.core2.CartModificationResult
import app.handlers2.DelegatingCallback
import app.ui4.ToolbarActivity
import app.ui6.BookmarkPresenter
import app.ui6.RetryClickHandler
import app.util2.AppUtils
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.data.db.ScanProduct
import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry
import eu.galdarex.bgrouplibrary.data.order.CartModification
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.fragments.DepartmentsFragment
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingCallbacks
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerMostScannedFragment
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.GenericBackendError
import eu.galdarex.bgrouplibrary.service.ScannerQueueService
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import events.EventData
import orders.ApprovalViewModel

class ChangeObserver(target: Any?, argument: Any?, extra: Any?, targetKind: Int) :
        Observer<Any?> {
            /**
             * Selects the branch in onChanged and so fixes what target, argument and extra must
             * hold; negative values and values from 5 upward all take the bookmark branch.
             */
            val targetKind: Int
            val target: Any?
            val argument: Any?
            val extra: Any?
            override fun onChanged(response: Any?) {
                when (targetKind) {
                    0 -> {
                        val result = response as DataResult<CartModification?>?
                        (target as DepartmentsFragment).saveWithCart(argument as ApprovalViewModel?, extra as Department?, result)
                    }

                    1 -> (target as ProductHeaderFragment).onSuccessorReplacementsResult(argument as View, extra as AppCompatImageView, response as DataResult<CartModification?>?)
                    2 -> {
                        val dataResult = response as DataResult<Address?>?
                        val shippingCallbacks = target as ShippingCallbacks
                        val user = argument as User
                        val department = extra as Department?
                        val defaultAddress: Address? = user.getDefaultBillingAddress(department)
                        // The chosen address is used only once the request has completed; a null,
                        // pending or failed result passes null, while the department's default
                        // billing address is passed either way.
                        val selectedAddress = if (dataResult != null && dataResult.state.completed) dataResult.data as Address? else null
                        shippingCallbacks.shippingFragment.setAddresses(user, department, defaultAddress, selectedAddress)
                    }

                    3 -> {
                        val result2 = response as DataResult<CartModification?>?
                        val scannerMostScannedFragment = (target as DelegatingCallback).target as ScannerMostScannedFragment
                        val product = extra as ScanProduct?
                        scannerMostScannedFragment.mAdapter.updateItem(scannerMostScannedFragment.createScanEntryItem(argument as String?, product, 0, false, false))
                        if (result2 != null && result2.state.completed) {
                            (scannerMostScannedFragment.activity as BaseActivity).navigationHelper.showScanProduct(product, result2.data)
                        } else if (result2 != null && result2.state.error is GenericBackendError) {
                            scannerMostScannedFragment.showErrorDialog((result2.state.error as GenericBackendError).errorList)
                        } else {
                            scannerMostScannedFragment.showErrorDialog(LocalizationManager.localize("common_network_error").toString())
                        }
                    }

                    4 -> {
                        val result3 = response as DataResult<CartModification?>?
                        val scannerQueueService = target as ScannerQueueService
                        // The entry leaves the selection before the result is checked, so it is
                        // deselected on success and failure alike.
                        scannerQueueService.selectedCodes.remove(argument as ScanQueueProductEntry)// remove from selected
                        val queueStateEvent = scannerQueueService.queueState
                        val callbackLiveData = extra as MutableLiveData<Any?>
                        // A null result counts as failure and takes the else branch.
                        if (result3 != null && result3.state.completed) {
                            val entry = (argument as ScanQueueProductEntry).entry
                            val database = scannerQueueService.scanRepository.database
                            // On success the entry, which must be non-null here, is passed with
                            // the value 1 to ScanQueueCallable and run through
                            // Database.executeOperation on the service's scan database.
                            Database.executeOperation(database, ScanQueueCallable(database, entry!!, 1))
                            // Both outcomes post EventData(27) to the queue state first and only
                            // then the CartModificationResult, and setValue delivers to active
                            // observers immediately, so queue state observers see the event before
                            // the callback LiveData gets its result.
                            queueStateEvent.setValue(EventData(27))
                            callbackLiveData.setValue(CartModificationResult(true, true, argument as ScanQueueProductEntry, result3.data, result3))
                        } else {
                            // fail
                            queueStateEvent.setValue(EventData(27))
                            // The failure result keeps the raw DataResult, which may be null, and
                            // carries no cart data.
                            callbackLiveData.setValue(CartModificationResult(true, false, argument as ScanQueueProductEntry, null, result3))
                        }
                    }

                    else -> {
                        val result = response as DataResult<CartModification?>
                        val bookmarkPresenter = target as BookmarkPresenter
                        // Whatever the outcome, the view passed as argument is hidden and the
                        // presenter's retry icon is shown again.
                        ViewHelpers.setInvisible(argument as View?)
                        ViewHelpers.setVisible(bookmarkPresenter.retryIcon)
                        val state = result.state
                        val activity = extra as ToolbarActivity?
                        if (state.completed) {
                            // Only a bookmark detail screen reloads its data; other toolbar
                            // activities just get the snackbar.
                            if (activity is BookmarkDetailActivity) {
                                activity.loadBookmarkDetail()
                            }
                            // The activity must be non-null on this path; the snackbar gets a
                            // duration argument of 5000 and is shown only if makeSnackbar returns
                            // one.
                            val snackbar = AppUtils.makeSnackbar(
                                activity!!,
                                LocalizationManager.localize("bookmark_article_replaced_by_successor_notification_message").toString(),
                                5000
                            )
                            snackbar?.show()
                        } else {
                            // On failure the state's error goes to AppHelpers.showErrorMessage, along with a retry
                            // handler bound to this presenter.
                            val action = RetryClickHandler(bookmarkPresenter)
                            dialogs.DialogUtils.showRepositoryError(activity, state.error, null, action)
                        }
                    }
                }
            }

            /**
             * Copies the constructor values into the read-only fields, which are all that
             * onChanged reads.
             */
            init {
                this.targetKind = targetKind
                this.target = target
                this.argument = argument
                this.extra = extra
            }
        }
