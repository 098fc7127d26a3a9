/*
 * Runs one deferred action on a target object, picked by an integer kind fixed at construction.
 * run casts target to the type that kind expects and then calls into it. Several kinds lock a
 * monitor owned by the target before they touch its fields, so those updates are serialized with
 * any other code that synchronizes on the same object. Kind 15 goes through loadEmojiMetadata,
 * which fetches a font and builds a typeface and metadata repository inside nested trace sections.
 * It then reports either the result or the failure to the loader's callback and resets the loader.
 * Kinds with no branch do nothing.
 */
package app.dispatch

import android.content.Intent
import android.os.Trace
import android.widget.PopupWindow
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.ui3.ProductVariantHolder
import app.ui2.ScreenHelper
import app.ui4.ShortcutActivity
import app.ui4.StateObserver
import app.misc.AppTaskDispatcher
import app.util2.AppUtils as AppUtils2
import app.util3.CommonUtils
import app.callbacks2.BookmarkDaoHolder
import app.listeners.DelayedActionTask
import app.version2.VersionConfig
import app.fetch2.FetchCurrentCoroutine
import app.core3.Controller
import app.core3.Holder
import app.consent.ui.ConsentFragment
import app.support.ConsentSetupParams
import app.coroutines.CoroutineLauncher
import app.refresh.Refresher
import app.concurrent.Callback
import app.concurrent.Deferred
import app.camera.CameraSurfaceHolder
import app.camera.ItemMap
import app.camera.MapItem
import app.camera.SurfaceRequestHandler
import app.capture.CameraSurfaceHolder2
import app.info.InfoBinding
import app.tasks.CounterTask
import app.common.MainApplication
import app.emoji.FontLoader
import app.typeface.TypefaceFactory
import app.login.FragmentHolder
import com.google.android.material.carousel.CarouselLayoutManager
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.user.AccountSettingsActivity
import eu.galdarex.bgrouplibrary.fragments.CCLoginFragment
import eu.galdarex.bgrouplibrary.fragments.CostCenterManagementFragment
import eu.galdarex.bgrouplibrary.fragments.carousel.MarketingPageFragment
import eu.galdarex.bgrouplibrary.views.AdvancedScannerButton
import eu.galdarex.bgrouplibrary.views.CartAmountButtonView
import java.util.concurrent.ScheduledFuture

/**
 * Runs one deferred action chosen by kind. Target must be of the type that kind casts to, or run
 * throws ClassCastException. Any kind not matched below is handled as a BaseActivity.
 */
// The library tasks that the shrinker merged into TaskRunnable: emoji font loading, camera surfaces and
// controllers, consent screens, futures, carousel layout and counters. No job goes through them and the
// library internals they use are not in the tree, so this file is left out. Kind 8 is AdvancedScannerButton's
// multi-selection timeout, which the button runs itself (its own timeoutRunnable on its private state);
// nothing posts it here.
class LibraryTaskRunnable(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // Only a button in state 2 moves to state 3 and has its visibility refreshed. In any
            // other state the run does nothing, so a run that arrives after the state has moved on
            // has no effect.
            8 -> {
                val button = target as AdvancedScannerButton
                if (button.state == 2) {
                    button.state = 3
                    button.updateVisibility(true)
                }
            }
            0 -> {
                val binder = target as ViewBinder
                // Both fields are read and cleared while binder.lock is held, and process also
                // runs under that lock. pendingItem is nulled before process is called, so one
                // item is handed over at most once. A null item only clears scheduledTask.
                synchronized(binder.lock) {
                    binder.scheduledTask = null
                    val pending = binder.pendingItem
                    if (pending != null) {
                        binder.pendingItem = null
                        binder.process(pending)
                    }
                }
            }
            1 -> (target as Worker).executeWork()
            2 -> (target as ConsentFragment).reloadConsentContent()
            3 -> {
                // fails when the callback is missing or of another type
                (target as CallbackOwner).callback as CallbackHolder
            }
            4 -> (target as Refresher).runRefresh()
            5 -> {
                val holder = target as Holder
                // The controller's thread is joined only while its state is 4. In every other
                // state the task ends without touching the controller.
                if (holder.controller.state == 4) {
                    holder.controller.joinThread(false)
                }
            }
            6 -> {
                val dispatcher = target as AppTaskDispatcher
                val t = dispatcher.target as Controller
                // The controller is released only when its state is 9. dispatcher.target is read
                // and cast again for the call.
                if (t.state == 9) {
                    (dispatcher.target as Controller).releaseDevice()
                }
            }
            7 -> (target as Deferred).cancel(true)
            // cancel(true) asks the future to interrupt its task if that task is already running.
            11 -> (target as ScheduledFuture<*>).cancel(true)
            12 -> (target as Callback).complete(null)
            13 -> (target as CarouselLayoutManager).B0()
            14 -> ScreenHelper.invokeRefresh(target as ScreenHelper)
            15 -> loadEmojiMetadata()
            16 -> (target as androidx.recyclerview.widget.RecyclerView).requestLayout()
            19 -> (target as ProductVariantHolder).releaseHolder()
            20 -> (target as SurfaceRequestHandler).close()
            21 -> {
                (target as CameraSurfaceHolder).closed = true
                // The holder is flagged closed before cropState is called on it. target is
                // smart-cast here by the preceding as-cast.
                target.cropState()
            }
            22 -> (target as ActionHolder).launch()
            23 -> {
                // A null holder map means nothing is closed. Otherwise each value is cast to
                // MapItem and closed in iteration order, so a value of another type throws
                // ClassCastException part-way through.
                val bookmarkData = (target as BookmarkDaoHolder).data as ItemMap?
                bookmarkData?.values?.forEach { (it as MapItem).close() }
            }
            24 -> {
                (target as CameraSurfaceHolder2).closed = true
                target.cropState()
            }
            25 -> {
                val infoData = (target as InfoBinding).items as ItemMap?
                infoData?.values?.forEach { (it as MapItem).close() }
            }
            26 -> {
                val counter = target as CounterTask
                synchronized(counter.lock) {
                    // Example: a count of 1 drops to 0 and finish runs. A count of 0 drops to -1,
                    // and an IllegalStateException is stored in error instead of calling finish.
                    // Once the counter is closed, the count is not changed at all.
                    if (!counter.closed) {
                        counter.count--
                        if (counter.count <= 0) {
                            if (counter.count < 0) {
                                val ise = IllegalStateException()
                                // Taking counter.lock again on the same thread does not block,
                                // because JVM monitors are reentrant.
                                synchronized(counter.lock) {
                                    counter.error = ise
                                }
                            } else {
                                counter.finish()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns at once when no callback is registered. Otherwise any Throwable from the fetch, the
     * status check, or typeface and metadata creation is caught by the outer handler and delivered
     * to onError. reset runs on both the success path and the failure path.
     */
    private fun loadEmojiMetadata() {
        val fontLoader = target as FontLoader
        synchronized(fontLoader.lock) {
            if (fontLoader.callback == null) return
        }
        try {
            val fontResult = fontLoader.fetch()
            val statusCode = fontResult.statusCode
            if (statusCode == 2) {
                // only waits until the lock is free
                synchronized(fontLoader.lock) {}
            }
            // Any status other than 0, including 2 after the wait above, becomes a
            // RuntimeException. The outer catch delivers that exception to onError.
            if (statusCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($statusCode)")
            }
            // On failure, each nested block ends its own trace section and then rethrows into the
            // enclosing block, which ends its section too. This keeps begin and end calls balanced
            // on error as well as on success.
            val setupParams = try {
                VersionConfig.traceMethod
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val context = fontLoader.context
                Trace.beginSection(AppUtils2.traceSectionName("TypefaceCompat.createFromFontInfo"))
                val typeface = try {
                    TypefaceFactory.impl.createTypeface(context, arrayOf(fontResult), 0)
                } finally {
                    Trace.endSection()
                }
                val metadata = CommonUtils.mapFileFromUri(fontLoader.context, fontResult.uri)
                // If the file cannot be mapped or no typeface was created, the result is reported
                // as an error and no metadata is read.
                if (metadata == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                val params = try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    ConsentSetupParams(typeface, AppUtils2.readMetadataRepo(metadata))
                } catch (t: Throwable) {
                    VersionConfig.traceMethod
                    Trace.endSection()
                    throw t
                }
                Trace.endSection()
                params
            } catch (t: Throwable) {
                VersionConfig.traceMethod
                Trace.endSection()
                throw t
            }
            Trace.endSection()
            // The callback is read again under the lock, so a callback that was cleared after the
            // first check is skipped rather than invoked.
            synchronized(fontLoader.lock) {
                fontLoader.callback?.onResponse(setupParams)
            }
            fontLoader.reset()
        } catch (t: Throwable) {
            synchronized(fontLoader.lock) {
                fontLoader.callback?.onError(t)
            }
            fontLoader.reset()
        }
    }
}
