/*
 * Implements many unrelated callback interfaces on one object that keeps a single untyped target
 * and an integer kind. Each callback casts target to the type it expects (a
 * ScannerHistoryFragment, a SuggestionsStore, a PreviewView, an InsetsHolder and so on), so a
 * callback called on an instance built around another target fails with a ClassCastException. The
 * secondary constructors fix the kind and choose the target. Scan history callbacks update the
 * fragment's adapter and repository. The crash path chains a report onto a shared queue and blocks
 * on it, the logging path turns a Bundle into JSON for the logger's executor, and the surface path
 * wires a camera surface request into a PreviewView on the main thread.
 */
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
 * The roles that the shrinker merged into [MultiCallbackHandler] from library internals: the crash
 * reporter's settings continuation, uncaught exception handler and breadcrumb logger, CameraX's
 * surface request handling in PreviewView, a font load callback, a converter factory, window insets,
 * a fixed limits policy, thread pool and consent platform holders, and the scan history callbacks
 * (ScannerHistoryFragment answers those with its own listener, and nothing constructs this class with
 * it). Nothing in the app constructs these kinds, and the library members they reach are private or
 * absent, so this file stays out of the build.
 */
class LibraryMultiCallbackHandler(
    var target: Any?,
    val kind: Int
) : ScannerCallbacks,
    SuccessContinuation<Any?, Any?>,
    BannerCallback,
    FocusListener,
    EventEmitter,
    ConverterProvider,
    InsetsListener,
    ErrorListener,
    ScanQueueCallback,
    LifecycleCallbacks {

    companion object {

        /**
         * Builds an object with "name" set to eventName and "parameters" holding one entry per
         * bundle key; org.json drops a key whose value is null, so a null eventName leaves no
         * "name" entry.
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
     * Starts with an empty insertion-ordered set as the target and kind 20.
     */
    constructor() : this(LinkedHashSet<Any?>(), 20)
    /**
     * Wraps the TextView in a BaseFragmentAdapter as the target, with kind 0.
     */
    constructor(view: TextView) : this(BaseFragmentAdapter(view), 0)

    /**
     * No core threads, no upper bound, and idle threads end after 60 seconds; the SynchronousQueue
     * holds no tasks, so a submit while every thread is busy starts a new thread.
     */
    constructor(factory: NamedThreadFactory) : this(
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), factory),
        18
    )

    /**
     * Only services becomes the target; client is accepted but not kept.
     */
    constructor(client: PlatformServices?, services: PlatformSettings?) : this(services, 25)

    /**
     * The id is ignored: the target itself is returned for every id.
     */
    override fun getRequestParams(id: Long): RequestParams? = target as RequestParams?

    override fun onDeleteRequested(uuid: String?) {
        val fragment = target as ScannerHistoryFragment
        // An unknown uuid ends here, with no dialog shown.
        val entry = fragment.mLookup[uuid] ?: return
        val builder = AlertDialogBuilder(fragment.context, 2132082984)
        val message = LocalizationManager.localize("scan_report_history_delete_message").toString()
        builder.params.message = message
        val positiveText = LocalizationManager.localize("common_yes").toString()
        // The positive button's listener gets this handler, the entry and the uuid; the negative
        // button has no listener, so choosing it only closes the dialog.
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

    /**
     * The scan text s and the number i go unchanged to the adapter item, the repository call and
     * SaveScanCallback, which receives the saved result.
     */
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

    override fun then(settings: Any?): Task<Any?> {
        // Nothing to send without settings
        if (settings == null) {
            return Tasks.forResult(null)
        }

        // The target is a DispatchingCallback whose extra holds the store; reports are sent on the
        // store's common worker before unsentReportsHandled gets its result.
        val dispatcher = target as DispatchingCallback
        SuggestionsStore.logAppExceptionEvents(dispatcher.extra as SuggestionsStore)
        val store = dispatcher.extra as SuggestionsStore
        store.reportingCoordinator.sendReports(store.workers.common, null)
        store.unsentReportsHandled.trySetResult(null)
        return Tasks.forResult(null)
    }

    /**
     * The policy below is always on.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Refreshes only when the loader says the new typeface needs an update, and passes false to
     * refresh.
     */
    override fun onFontLoaded(typeface: Typeface?) {
        val loader = target as FontLoader
        if (loader.needsUpdate(typeface)) {
            loader.refresh(false)
        }
    }

    /**
     * Fixed limits: minimum, delay, offset and priority are 0, count and limit are 1, and the
     * maximum is feature itself; defaultValue is ignored in every getter.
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

    /**
     * Ignores both arguments and returns the same constant each time.
     */
    override fun getTimeout(defaultValue: Long, feature: Long): Long {
        return Long.MIN_VALUE + 1
    }

    /**
     * Holding the store's monitor makes concurrent uncaught exceptions report one at a time, and
     * the thread that crashed waits here until its report task has run.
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
            val timestamp = System.currentTimeMillis()
            val queue = store.workers.common
            val reportTask = CrashReportTask(store, timestamp, throwable, thread, settingsProvider)
            // The report is chained onto the queue's tail and becomes the new tail while
            // queue.lock is held, so it runs after all work queued earlier and before anything
            // chained later.
            val task = synchronized(queue.lock) {
                val next = queue.tail.continueWithTask(queue.executor, ForwardingAdapter(reportTask, 28))
                queue.tail = next
                next
            }
            // An exception from the wait is ignored, so the handler returns whether or not the
            // report finished.
            try {
                TaskWaiter.awaitTask(task)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Hands the type to the target factory and returns its converter as it is.
     */
    override fun getConverter(type: Type?): Converter {
        val factory = target as ConverterFactory
        return factory.createConverter(type)
    }

    /**
     * Copies the left, top and right insets into the holder and calls update; the bottom inset is
     * not copied, and the same snapshot is returned so the caller can pass it on.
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
     * A null holder skips logging. With a holder, a null bundle throws NullPointerException at
     * b!!, which the JSONException catch does not handle.
     */
    override fun onLogEvent(b: Bundle?, eventName: String?) {
        val holder = target as EventLoggerHolder?
        if (holder != null) {
            try {
                // For example, a bundle with a=1 and event name open gives the entry
                // $A$:{"name":"open","parameters":{"a":1}}.
                val logJson = "\$A\$:" + bundleToJson(b!!, eventName)
                val eventLogger = holder.logger
                // The time is relative to the logger's start: a startTime of 1000 and a clock of
                // 1500 give 500.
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
     * Replacing the target changes which holder onLogEvent casts and uses.
     */
    override fun setHolder(holder: EventLoggerHolder?) {
        target = holder
    }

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
        // The sensor rect is written under the metering factory's monitor, so code that reads it
        // under the same monitor never sees it half set.
        synchronized(meteringFactory) {
            meteringFactory.sensorRect = cropRect
        }
        // Transformation updates for this request arrive on the main executor through a handle
        // that holds the camera and the request.
        request.setTransformationInfoListener(
            ColorUtils.getMainExecutor(previewView.context),
            CloseableHandle(this, camera, request, 9)
        )
        val impl = previewView.mImplementation
        // The implementation is replaced unless it is already a TextureViewImpl and
        // shouldUseTextureView is false; if shouldUseTextureView is true, a ProcessorState with a
        // new AtomicReference is used, otherwise a TextureViewImpl.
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
        // The state observer is stored as the view's active one and subscribed to camera state
        // changes on the main executor before the implementation receives the request.
        val state = CameraStateHolder(
            camera.cameraInfoInternal,
            previewView.mPreviewStreamStateLiveData,
            previewView.mImplementation
        )
        previewView.mActiveStreamStateObserver.set(state)
        camera.cameraState.addObserver(ColorUtils.getMainExecutor(previewView.context), state)
        previewView.mImplementation.onSurfaceRequested(request, CloseableHandle(this, state, camera, 10))
        // The flash view is added only when it is not already a child, because adding a view that
        // already has a parent throws IllegalStateException.
        if (previewView.indexOfChild(previewView.mScreenFlashView) == -1) {
            previewView.addView(previewView.mScreenFlashView)
        }
    }
}
