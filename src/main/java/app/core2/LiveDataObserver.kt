/*
 * Lets one Observer class serve several flows. The public constructors load source, sink, target
 * and owner with different objects for each variant, and onChanged casts them back by that layout.
 * Variants 2 and 3 fill the caller's list and count down its latch. Variant 1 turns the scan queue
 * into backend order entries and hands the backend result to a ScanQueueObserver.
 */
package app.core2

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.cart.DeliveryViewModel
import app.scan.ScanQueueObserver
import app.tasks.BindingHolder
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.service.ScannerQueueService
import java.util.LinkedList
import java.util.concurrent.CountDownLatch

/**
 * Observer shared by several callers; [variant] selects the behaviour:
 * 0 notifies synchronization listeners, 1 sends queued scans to the backend,
 * 2 and 3 collect a value, count down the latch and detach via the handler.
 */
class LiveDataObserver private constructor(
    val variant: Int,
    val source: Any?,
    val sink: Any?,
    val target: Any?,
    val owner: Any?
) : Observer<Any?> {

    /**
     * Waiting form: source is the result list, sink the latch, target the handler and owner the
     * observed LiveData. Any variant other than 0, 1 or 2 takes the stale-filtering branch.
     */
    constructor(
        results: LinkedList<Any?>,
        latch: CountDownLatch,
        handler: Handler,
        liveData: LiveData<*>,
        variant: Int
    ) : this(
        variant,
        results,
        latch,
        handler,
        liveData
    )

    /**
     * Variant 0: source is the view model and sink the activity. The listener list in target
     * starts empty, and onChanged notifies whatever it holds.
     */
    constructor(
        deliveryViewModel: DeliveryViewModel,
        checkoutActivity: CheckoutActivity
    ) : this(
        0,
        deliveryViewModel,
        checkoutActivity,
        ArrayList<SynchronizationListener>(),
        ArrayList<Any?>()
    )

    /**
     * Variant 1: source is the scan queue LiveData, sink the scan result, target the user and
     * owner the service.
     */
    constructor(
        scannerQueueService: ScannerQueueService,
        scanQueueLiveData: LiveData<*>,
        scanResult: MutableLiveData<*>,
        user: User
    ) : this(
        1,
        scanQueueLiveData,
        scanResult,
        user,
        scannerQueueService
    )

    override fun onChanged(value: Any?) {
        when (variant) {
            0 -> {
                val result =
                    value as DataResult<*>
                // Every listener gets the same DataResult, in list order.
                for (synchronizationListener in target as ArrayList<SynchronizationListener>) {
                    synchronizationListener.synchronizationFinished(result)
                }
            }

            1 -> {
                val queueProductResults: List<ScanQueueProductEntry>? =
                    value as List<ScanQueueProductEntry>?
                (source as LiveData<*>).removeObserver(this)
                if (queueProductResults != null) {
                    val relevantQueueEntries: MutableList<ScanQueueProductEntry> =
                        ArrayList<ScanQueueProductEntry>()
                    for (queuedProduct in queueProductResults) {
                        // Keeps entries with state 1, a product and a positive quantity. Example:
                        // quantities 3 and 0, both in state 1, yield one order entry. A null entry
                        // throws.
                        if ((queuedProduct.entry!!.state == 1) && queuedProduct.product != null && queuedProduct.entry!!.quantity > 0
                        ) {
                            relevantQueueEntries.add(queuedProduct)
                        }
                    }

                    val orderEntries: ArrayList<OrderEntry> =
                        ArrayList<OrderEntry>()
                    for (relevantQueueEntry in relevantQueueEntries) {
                        val newOrderEntry = OrderEntry()
                        val newProduct =
                            Product()
                        // Each order entry carries only the product code and the quantity widened
                        // to Long.
                        newProduct.code =
                            if (relevantQueueEntry.product
                                != null
                            ) relevantQueueEntry.product!!
                                .code else null
                        newOrderEntry.product = newProduct
                        newOrderEntry.quantity =
                            relevantQueueEntry.entry!!
                                .quantity.toLong()
                        orderEntries.add(newOrderEntry)
                        // Marks the entry as coming from the app scanner.
                        newOrderEntry.setAppScannerEntryOrigin(true)
                    }
                    val addToBackendResult =
                        (owner as ScannerQueueService)
                            .orderRepository
                            .addEntriesWithCostCenter(
                                orderEntries,
                                target as User, null
                            )
                    // observeForever has no lifecycle owner, so the ScanQueueObserver stays
                    // registered until something removes it.
                    addToBackendResult.observeForever(
                        ScanQueueObserver(
                            this, addToBackendResult, 1
                        )
                    )
                } else {
                    // A null queue list is reported at once on the scan result LiveData, and the
                    // backend is not contacted.
                    val cannotConnectResult =
                        ProductScanResult(true, false, 0)
                    (sink as MutableLiveData<Any?>).value =
                        (cannotConnectResult)
                }
            }

            // Records every value, null included, and counts down once per emission. The list and
            // latch are shared with whoever built this observer.
            2 -> {
                (source as LinkedList<Any?>).add(value)
                (sink as CountDownLatch).countDown()
                val bindingHolder =
                    BindingHolder(
                        6,
                        owner as LiveData<*>, this
                    )
                (target as Handler).post(bindingHolder)
            }

            else -> {
                // Null or stale results are ignored without counting down, so the latch waits for
                // fresh data. Example: a stale emission followed by a fresh one adds only the
                // fresh data.
                val result0 = value as DataResult<*>?
                if (result0 != null && !result0.state.stale) {
                    (source as LinkedList<Any?>).add(result0.data)
                    (sink as CountDownLatch).countDown()
                    val bindingHolder0 =
                        BindingHolder(
                            6,
                            owner as MutableLiveData<*>, this
                        )
                    (target as Handler).post(bindingHolder0)
                }
            }
        }
    }
}
