package app.bgroup.delegates

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Rational
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.camera.view.PreviewView

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import eu.galdarex.bgrouplibrary.activities.PinActivity
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkEditActivity
import eu.galdarex.bgrouplibrary.data.db.ScanProduct
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.query.QueryCartAddEntry
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectSendOptionsFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingFragment
import eu.galdarex.bgrouplibrary.fragments.invoice.InvoiceDateFilterFragment
import eu.galdarex.bgrouplibrary.fragments.order.OrderDateFilteringFragment
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerHistoryFragment
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData

import app.binding.ListRefreshBinding
import app.bookmark.BookmarkEditActionLambda
import banner.BannerCallback
import app.cart.banner.ProgressViewController
import app.cart.banner.SuccessorProvider
import app.cart.checkout.MultiActionClickListener
import app.camera2.CameraStateHolder
import camera2.PreviewImpl
import app.camera2.ProcessorState
import camera2.TextureViewImpl
import app.checkout.CallbackReceiver
import app.common.VibrationUtils
import app.appcompat.AlertDialogBuilder
import app.callbacks2.ChemicalDao
import app.dispatch.CallbackDispatcher
import dispatch.EventEmitter
import app.dispatch.ForwardingAdapter
import dispatch.SurfaceOutput
import dispatch.TaskRunnable
import app.handlers.DateSelectionListener
import eventhandlers.ScannerCallbacks
import installation.CrashReportTask
import installation.EventLoggerHolder
import installation.LogEventTask
import app.installation.SuggestionsStore
import installation.TaskWaiter
import app.listeners.ClickRouter
import listeners.ErrorListener
import app.listeners.SearchTask
import app.bookmarks.OrderItem
import reflect.ConverterProvider
import app.ui.ResultHandler
import app.ui3.DispatchingCallback
import app.ui3.FunctionObserver
import actions.ActionCallback
import app.util2.AppUtils
import app.view.util.ViewHelpers
import address.AddressListener
import scanqueue.ScanQueueListener
import scanqueue.ScanQueueCallback
import scanreport.SaveScanCallback
import cameracore.CloseableHandle
import imageutil.DefaultScheduler
import entrylisteners.OrderEntryListener
import focus.FocusListener
import segments.LifecycleCallbacks
import fonts.FontLoader
import insets.InsetsHolder
import convert.Converter
import converters.ConverterFactory
import app.request.PasswordRequestListener
import media.RequestParams
import androidx.core.content.ContextCompat as ColorUtils
import platform.PlatformServices
import analytics.adapter.PlatformSettings
import threading.NamedThreadFactory
import windowinsets.InsetsListener
import windowinsets.InsetsSnapshot
import android.support.v4.media.session.ColumnIndexUtils

import java.io.Serializable
import java.lang.reflect.Type
import java.util.Objects
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONException
import org.json.JSONObject

/**
 * Callback object shared by many call sites: [kind] selects the behaviour where
 * a callback differs per use, and [target] holds the object it works on.
 */
class MultiCallbackHandler(
    var target: Any?,
    val kind: Int
) : AddressListener,
    ScannerCallbacks,
    OrderEntryListener,
    PasswordRequestListener,
    ActionCallback,
    SuccessContinuation<Any?, Any?>,
    BannerCallback,
    FocusListener,
    EventEmitter,
    DateSelectionListener,
    ConverterProvider,
    InsetsListener,
    ErrorListener,
    ScanQueueCallback,
    ScanQueueListener,
    LifecycleCallbacks {

    companion object {

        /**
         * Builds {"name": eventName, "parameters": {...}} with one parameter per bundle key.
         * org.json drops a key whose value is null, so null bundle values and a null eventName
         * leave no entry. Non-finite numbers such as NaN make put throw JSONException. Example: a
         * bundle {qty=2} with "open" gives {"name":"open","parameters":{"qty":2}}.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(b: Bundle, eventName: String?): String {
            val root = JSONObject()
            val params = JSONObject()
            for (key in b.keySet()) {
                params.put(key, b[key])
            }
            root.put("name", eventName)
            root.put("parameters", params)
            return root.toString()
        }
    }

    /**
     * Kind 20 starts with an empty, insertion-ordered set as its target.
     */
    constructor() : this(LinkedHashSet<Any?>(), 20)

    constructor(view: TextView) : this(BaseFragmentAdapter(view), 0)

    /**
     * No core threads, no upper bound and a SynchronousQueue mean each task gets an idle thread or
     * a new one at once. Threads idle for 60 seconds are dropped.
     */
    constructor(factory: NamedThreadFactory) : this(
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), factory),
        18
    )

    /**
     * Only services is kept as target; client is not stored.
     */
    constructor(client: PlatformServices?, services: PlatformSettings?) : this(services, 25)

    constructor(kind: Int) : this(null, kind)

    /**
     * id is ignored. A null target gives null, while a non-null target of another type throws
     * ClassCastException.
     */
    override fun getRequestParams(id: Long): RequestParams? = target as RequestParams?

    override fun onRequestCompleted(success: Boolean) {
        // Kind 4 hides the suggestions progress and ignores the success flag. Every other kind
        // forwards to target.
        when (kind) {
            4 -> ((target as SearchTask).callback as SearchActivity).hideProgressFragment("SuggestionsFragment")
            else -> (target as PasswordRequestListener).onRequestCompleted(success)
        }
    }

    override fun onRequestFinished() {
        // Kind 4 does nothing on cancellation.
        when (kind) {
            4 -> {
            }
            else -> (target as PasswordRequestListener).onRequestFinished()
        }
    }

    override fun onRequestStarted() {
        when (kind) {
            // A failure to show the progress fragment is swallowed, so the request goes on without
            // it.
            4 -> try {
                ((target as SearchTask).callback as SearchActivity).showProgressFragment(0, 0, "SuggestionsFragment")
            } catch (e: Exception) {
            }
            else -> (target as PasswordRequestListener).onRequestStarted()
        }
    }

    /**
     * An unknown uuid returns without a dialog. Only the positive button deletes. The negative
     * button has no listener and just closes the dialog.
     */
    override fun onDeleteRequested(uuid: String?) {
        val fragment = target as ScannerHistoryFragment
        val entry = fragment.mLookup[uuid] ?: return
        val builder = AlertDialogBuilder(fragment.context, 2132082984)
        val message = LocalizationManager.localize("scan_report_history_delete_message").toString()
        builder.params.message = message
        val positiveText = LocalizationManager.localize("common_yes").toString()
        val deleteListener = MultiActionClickListener(this, entry, uuid, 2)
        builder.setPositiveButton(positiveText, deleteListener)
        val negativeText = LocalizationManager.localize("common_cancel").toString()
        builder.setNegativeButton(negativeText, null)
        builder.show()
    }

    override fun onProductOpened(product: ScanProduct?) {
        val fragment = target as ScannerHistoryFragment
        val context = fragment.context
        val intent = ProductDetailsActivity.createIntentFromScanProduct(context, product)
        fragment.startActivityWithAnimation(intent)
    }

    private fun doNothing() {
    }

    override fun onProductScanned(s: String?, productEntry: ScanProduct?, i: Int) {
        // Lookup target fragment and convert entry
        val fragment = target as ScannerHistoryFragment
        val item = fragment.createScanEntryItem(s, productEntry, i, true, false)

        // Update adapter visuals first
        fragment.mAdapter.updateItem(item)

        // Persist to repository
        OrderRepository.getInstance(fragment.context)
            .addScannedProduct(productEntry, i, fragment.user)
            .observe(fragment, SaveScanCallback(this, s, productEntry, i))
    }

    /**
     * A null settings value completes at once and sends nothing. The returned task is already
     * complete, so callers do not wait for the reports.
     */
    override fun then(settings: Any?): Task<Any?> {
        // Nothing to send without settings
        if (settings == null) {
            return Tasks.forResult(null)
        }

        val dispatcher = target as DispatchingCallback
        // Exception events are logged before the reports are sent.
        SuggestionsStore.logAppExceptionEvents(dispatcher.extra as SuggestionsStore)
        val store = dispatcher.extra as SuggestionsStore
        store.reportingCoordinator.sendReports(store.workers.common, null)
        // trySetResult does not throw if the result was already set, so a second call is harmless.
        store.unsentReportsHandled.trySetResult(null)
        return Tasks.forResult(null)
    }

    override fun onTextChanged(newText: String?) {
    }

    override fun setLastFocused(index: Int) {
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun onFontLoaded(typeface: Typeface?) {
        val loader = target as FontLoader
        if (loader.needsUpdate(typeface)) {
            loader.refresh(false)
        }
    }

    /**
     * These values are fixed and defaultValue is never read. Only getMaximum depends on its input,
     * and it returns feature unchanged.
     */
    override fun getMinimum(defaultValue: Long, feature: Long): Long {
        return 0L
    }

    override fun getMaximum(defaultValue: Long, feature: Long): Long {
        return feature
    }

    override fun getDelay(defaultValue: Long, feature: Long): Long {
        return 0L
    }

    override fun getCount(defaultValue: Long): Long {
        return 1L
    }

    override fun getOffset(defaultValue: Long): Long {
        return 0L
    }

    override fun getLimit(defaultValue: Long, feature: Long): Long {
        return 1L
    }

    override fun getPriority(): Long {
        return 0L
    }

    override fun getTimeout(defaultValue: Long, feature: Long): Long {
        // Long.MIN_VALUE + 1 is one above the smallest Long, so negating it gives Long.MAX_VALUE
        // without overflow.
        return Long.MIN_VALUE + 1
    }

    /**
     * Blocks the crashing thread until the report task finishes. Any waiting failure is swallowed,
     * so the handler always returns.
     */
    fun handleUncaughtException(
        settingsProvider: ChemicalDao?,
        thread: Thread,
        throwable: Throwable?
    ) {
        val store = target as SuggestionsStore

        // Queue the crash report behind pending work and wait for it
        synchronized(store) {
            Objects.toString(throwable)
            thread.name
            // The time is taken before queueing, so the report carries the crash time rather than
            // the run time.
            val timestamp = System.currentTimeMillis()
            val queue = store.workers.common
            val reportTask = CrashReportTask(store, timestamp, throwable, thread, settingsProvider)
            // Chaining onto tail under the queue lock makes the report run after all earlier work.
            // Storing it as the new tail puts later work behind it.
            val task = synchronized(queue.lock) {
                val next = queue.tail.continueWithTask(queue.executor, ForwardingAdapter(reportTask, 28))
                queue.tail = next
                next
            }
            try {
                TaskWaiter.awaitTask(task)
            } catch (e: Exception) {
            }
        }
    }

    override fun onAddressSelected(address: Address?) {
    }

    /**
     * The selected flag is ignored. The adapter is reset after the field changes so the list shows
     * the new address.
     */
    override fun onAddressUpdated(address: Address?, selected: Boolean) {
        val fragment = target as AfterSalesSelectSendOptionsFragment
        fragment.selectedAddress = address
        fragment.resetAddressAdapterData()
    }

    override fun onCostCenterEditClicked(entry: OrderEntry?) {
    }

    /**
     * A null entry does nothing. toInt keeps only the low 32 bits, so 4294967297 becomes 1.
     */
    override fun onEntryAmountChanged(entry: OrderEntry?, amount: Long) {
        if (entry != null) {
            val id = entry.id
            val quantity = amount.toInt()
            val activity = target as BookmarkEditActivity
            ViewHelpers.setVisible((activity.binding as ListRefreshBinding).loadingLayout.root)
            val viewModel = activity.viewModel
            val uid = viewModel.uid
            val listCode = viewModel.listCode
            viewModel.repository.updateEntryQuantity(quantity, uid, listCode, id)
                .observe(activity, activity.entryChangeObserver)
        }
    }

    override fun onEntryCommentChanged(entry: OrderEntry?, comment: String?) {
    }

    override fun onEntryRemoved(entry: OrderEntry?) {
        if (entry != null) {
            val id = entry.id
            val activity = target as BookmarkEditActivity
            ViewHelpers.setVisible((activity.binding as ListRefreshBinding).loadingLayout.root)
            val viewModel = activity.viewModel
            val uid = viewModel.uid
            val listCode = viewModel.listCode
            viewModel.repository.removeEntry(uid, listCode, id)
                .observe(activity, activity.entryRemoveObserver)
        }
    }

    override fun onEntryVariantChanged(entry: OrderEntry?, option: MaterialVariantOption?) {
        if (entry != null) {
            val id = entry.id
            // A null option sends an empty variant code.
            val code = option?.code ?: ""
            val activity = target as BookmarkEditActivity
            ViewHelpers.setVisible((activity.binding as ListRefreshBinding).loadingLayout.root)
            val viewModel = activity.viewModel
            val uid = viewModel.uid
            val listCode = viewModel.listCode
            viewModel.repository.changeEntryVariant(uid, listCode, id, code)
                .observe(activity, activity.entryChangeObserver)
        }
    }

    override fun onPauseButtonClicked(entry: OrderEntry?) {
    }

    override fun onSuccessorClicked(product: Product?) {
        if (product != null) {
            // The analytics event is sent before navigating, with the same list name for both
            // arguments.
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

    /**
     * callback must be a ProgressViewController. Otherwise the cast throws once all three values
     * are present.
     */
    override fun replaceSuccessor(product: Product?, entry: OrderEntry?, callback: SuccessorProvider?) {
        val activity = target as BookmarkEditActivity

        // Only continue when entry, user and product are all present
        if (!arrayOf<Serializable?>(entry, activity.currentUser, product).contains(null)) {
            val progressCb = callback as ProgressViewController
            progressCb.onStart()

            // The null check above guarantees product is non-null here.
            val liveData = activity.viewModel.loadSuccessor(product!!.substitute, product.code)

            liveData.observe(
                activity,
                FunctionObserver(6, BookmarkEditActionLambda(progressCb, activity, activity, product, entry, 0))
            )
        }
    }

    override fun getConverter(type: Type?): Converter {
        val factory = target as ConverterFactory
        return factory.createConverter(type)
    }

    override fun onAccepted() {
        (((target as CallbackReceiver).owner as ClickRouter).fragment as ShippingFragment).openAddressFragment(true)
    }

    override fun onRejected() {
        (((target as CallbackReceiver).owner as ClickRouter).fragment as ShippingFragment).openAddressFragment(false)
    }

    /**
     * Only left, top and right are copied, and the bottom inset is not. update runs after all
     * three are set. The insets are returned unchanged.
     */
    override fun applyInsets(view: View?, insets: InsetsSnapshot): InsetsSnapshot {
        val left = insets.insetLeft
        val holder = target as InsetsHolder
        holder.insetLeft = left
        holder.insetTop = insets.insetTop
        holder.insetRight = insets.insetRight
        holder.update()
        return insets
    }

    /**
     * The row is marked in the adapter before the cart request starts. A null entry does nothing.
     */
    fun addEntryToCart(entry: OrderEntry?) {
        if (entry != null) {
            val callback = CallbackDispatcher(13, this, entry)
            val activity = target as BookmarkDetailActivity
            activity.adapter.updateItem(OrderItem(entry, true))
            val viewModel = activity.viewModel
            // toInt truncates quantities beyond the Int range.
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
     * A null holder drops the event. b must be non-null when a holder is set. A JSON failure drops
     * only this event.
     */
    override fun onLogEvent(b: Bundle?, eventName: String?) {
        val holder = target as EventLoggerHolder?
        if (holder != null) {
            try {
                val logJson = "\$A\$:" + bundleToJson(b!!, eventName)
                val eventLogger = holder.logger
                // The elapsed time is measured at call time, before the task is queued.
                val elapsedTime = System.currentTimeMillis() - eventLogger.startTime
                // Queue the entry together with the time elapsed since the logger started
                eventLogger.dispatcher.executor.submit(
                    LogEventTask(
                        eventLogger, elapsedTime, logJson,
                        0
                    )
                )
            } catch (e: JSONException) {
            }
        }
    }

    /**
     * Replacing target leaves kind unchanged.
     */
    override fun setHolder(holder: EventLoggerHolder?) {
        target = holder
    }

    /**
     * Code 4 shows nothing. A null or empty message falls back to the localized fingerprint error
     * text.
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
     * A call off the main thread is reposted to the main executor with the same request and
     * returns at once.
     */
    override fun onSurfaceProvided(request: SurfaceOutput) {
        val previewView = target as PreviewView
        // The request has to be handled on the main thread
        if (!AppUtils.isOnMainThread()) {
            ColorUtils.getMainExecutor(previewView.context).execute(TaskRunnable(19, this, request))
            return
        }
        val camera = request.camera
        previewView.mCameraInfoInternal = camera.cameraInfoInternal
        val meteringFactory = previewView.mPreviewViewMeteringPointFactory
        val cropRect = camera.cameraControlInternal.sensorRect
        Rational(cropRect.width(), cropRect.height())
        // sensorRect is written under the factory's own lock.
        synchronized(meteringFactory) {
            meteringFactory.sensorRect = cropRect
        }
        request.setTransformationInfoListener(
            ColorUtils.getMainExecutor(previewView.context),
            CloseableHandle(this, camera, request, 9)
        )
        val impl = previewView.mImplementation
        // A new implementation is created unless the current one is a TextureViewImpl and a
        // texture view is not required. The choice between the two types follows
        // shouldUseTextureView.
        if (impl !is TextureViewImpl || PreviewView.shouldUseTextureView(request, previewView.mImplementationMode)) {
            val impl2: PreviewImpl = if (PreviewView.shouldUseTextureView(request, previewView.mImplementationMode)) {
                val holder = ProcessorState(previewView, previewView.mPreviewTransform)
                holder.isSurfaceTextureDetached = false
                holder.nextFrameCompleter = AtomicReference()
                holder
            } else {
                TextureViewImpl(previewView, previewView.mPreviewTransform)
            }
            previewView.mImplementation = impl2
        }
        val state = CameraStateHolder(
            camera.cameraInfoInternal,
            previewView.mPreviewStreamStateLiveData,
            previewView.mImplementation
        )
        // The observer is stored before it is registered, so the held state matches the one
        // attached to the camera.
        previewView.mActiveStreamStateObserver.set(state)
        camera.cameraState.addObserver(ColorUtils.getMainExecutor(previewView.context), state)
        previewView.mImplementation.onSurfaceRequested(request, CloseableHandle(this, state, camera, 10))
        // An index of -1 means the flash view is not yet a child, which prevents adding it twice.
        if (previewView.indexOfChild(previewView.mScreenFlashView) == -1) {
            previewView.addView(previewView.mScreenFlashView)
        }
    }

    override fun onDateSelected(data: BgroupDatePickerData) {
        // Kind 15 sets the end date on InvoiceDateFilterFragment. Every other kind sets the start
        // date on OrderDateFilteringFragment.
        when (kind) {
            15 -> {
                val fragment = target as InvoiceDateFilterFragment
                // The end date may not lie before the start date
                if (data.isLessThan(fragment.firstDatePickerData)) {
                    // A copy keeps the two fields from sharing one object. Rebinding makes the
                    // picker show the clamped date.
                    fragment.secondDatePickerData = fragment.firstDatePickerData.copy()
                    fragment.orderDateFilteringBinding.secondDatePicker.bind(fragment.secondDatePickerData, this)
                } else {
                    fragment.secondDatePickerData = data
                }
                val binding = fragment.orderDateFilteringBinding
                val context = fragment.requireContext()
                // The label is built from the stored field, not data, so it shows the clamped
                // value.
                val text = ColumnIndexUtils.formatDate(context, fragment.secondDatePickerData.toString())
                binding.secondDateLabel.text = text
            }

            else -> {
                val fragment = target as OrderDateFilteringFragment
                // The start date may not lie after the end date
                if (fragment.secondDatePickerData.isLessThan(data)) {
                    fragment.firstDatePickerData = fragment.secondDatePickerData.copy()
                    fragment.orderDateFilteringBinding.firstDatePicker.bind(fragment.firstDatePickerData, this)
                } else {
                    fragment.firstDatePickerData = data
                }
                val binding = fragment.orderDateFilteringBinding
                val context = fragment.requireContext()
                val text = ColumnIndexUtils.formatDate(context, fragment.firstDatePickerData.toString())
                binding.firstDateLabel.text = text
            }
        }
    }
}
