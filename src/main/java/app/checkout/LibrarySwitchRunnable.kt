/*
 * Runs one of many small deferred actions on target, chosen by caseIndex, so that a single
 * Runnable type can be posted for all of them. Each branch casts target to the type that its case
 * expects, so a caller must pair every index with a matching target or run() throws
 * ClassCastException. Any index with no branch of its own, including 1, 5, 12 and 15, reaches the
 * last branch and casts target to StateObserver. Branches share no state with one another; only
 * case 4 and case 26 take locks, and they lock on their own target's objects.
 */
package app.checkout

import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import android.os.HandlerThread
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.addresses.adapter.RotatingTileViewHolder
import app.binding.BindingHolder
import app.callbacks2.ActivityBinding
import app.common.MainApplication
import app.dispatch.DispatchTask
import app.handlers2.DelegatingCallback
import app.keys.PendingKeyValues
import app.keyvalues.KeyValueSet
import app.keyvalues.KeyValueStore
import app.messaging.IntentRequest
import app.messaging.MessagingTask
import app.pending.PendingWork
import app.price.tasks.LibraryTaskRunnable
import app.queue.TaskQueue
import app.recreate.RecreateCallbacks
import app.recreate.RecreateHelper
import app.reporting.PendingRunnableHolder
import app.reporting.ReportTracker
import app.requests.RequestCounter
import app.sheets.SettleTracker
import app.state.StateHolder
import app.state.StateObserver
import app.support.CloseableHandle
import app.support.InfoBinding
import app.textfield.ClearIconDelegate
import app.textfield.DropdownIconDelegate
import app.util2.ServiceRegistry
import app.work.WorkScheduler
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.FirebaseMessaging
import eu.galdarex.bgrouplibrary.activities.address.DeliveryAddressesActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.fragments.checkout.SummaryFragment
import eu.galdarex.bgrouplibrary.fragments.login.LoginFragment
import eu.galdarex.bgrouplibrary.fragments.myshop.CustomerMenuFragment
import eu.galdarex.bgrouplibrary.fragments.scanner.DataSheetScanFragment
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * The kinds of the shrunk build's merged SwitchRunnable that no code here posts: the private
 * runnables of SideSheetBehavior, TextInputLayout, ProcessLifecycleOwner, the Material time picker,
 * AppCompat's activity recreator and Firebase internals, and fragment actions posted nowhere. They
 * read private library members that no public API reaches, so this file stays out of the build;
 * SwitchRunnable keeps the kinds the app posts (1, 5, 12, 15).
 */
class LibrarySwitchRunnable(val target: Any?, val caseIndex: Int) : Runnable {
    override fun run() {
        when (caseIndex) {
            0 -> SummaryFragment.runDeferred((target as SummaryFragment))
            // The flag 1 is InputMethodManager.SHOW_IMPLICIT, and the !! makes this case throw if
            // the service lookup returns null.
            2 -> ContextCompat.getSystemService(
                (target as View).context,
                InputMethodManager::class.java
            )!!.showSoftInput(target, 1)
            3 -> (target as CloseableHandle).close()
            // The pending task reference is cleared first, so a later change can schedule a new
            // write while this one runs.
            4 -> {
                val snapshot: Map<String, String>?
                val keyValues = target as PendingKeyValues
                (keyValues.pendingTask as AtomicReference<Any?>).set(null)
                // The mark is read and cleared under the keyValues lock, so exactly one run picks
                // up a given change; the copy is taken under the value set's own lock so that
                // other writers can't change it mid-copy.
                synchronized(keyValues) {
                    val markedMap = keyValues.markedMap as AtomicMarkableReference<Any?>
                    snapshot = if (markedMap.isMarked) {
                        val valueSet = markedMap.reference as KeyValueSet
                        val copy = synchronized(valueSet) {
                            Collections.unmodifiableMap(HashMap(valueSet.values))
                        }
                        markedMap.set(markedMap.reference, false)
                        copy
                    } else null
                }
                // The write runs outside both locks and only when the mark was set, so a second
                // run with no change in between writes nothing.
                if (snapshot != null) {
                    val activityBinding = keyValues.storeHolder as ActivityBinding
                    (activityBinding.target as KeyValueStore).write(
                        activityBinding.key as String,
                        snapshot,
                        keyValues.persistFlag
                    )
                }
            }
            6 -> CustomerMenuFragment.dispatchRefreshHide((target as CustomerMenuFragment))
            7 -> {
                val tracker = target as SettleTracker
                // isPosted is reset before anything else so that settleToState below can post this
                // tracker again.
                tracker.isPosted = false
                val sideSheetBehavior = tracker.behavior as SideSheetBehavior<*>
                val dragHelper = sideSheetBehavior.i
                // When the helper is missing or has stopped settling, s is called with targetState
                // only while h equals 2; otherwise settling goes on for another round.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.s(tracker.targetState)
                    }
                } else tracker.settleToState(tracker.targetState)
            }
            8 -> DataSheetScanFragment.resumeScanning((target as DataSheetScanFragment))
            9 -> (target as ClearIconDelegate).showIcon(true)
            // The icon's checked state and popupShown both follow whether the dropdown is showing
            // at the moment this runs.
            10 -> {
                val dropdownDelegate = target as DropdownIconDelegate
                val popupShowing = dropdownDelegate.autoCompleteView.isPopupShowing
                dropdownDelegate.setIconChecked(popupShowing)
                dropdownDelegate.popupShown = popupShowing
            }
            11 -> (target as TextInputLayout).q.requestLayout()
            13 -> {
                val lifecycleOwner = target as ProcessLifecycleOwner
                val resumedCount = lifecycleOwner.o
                val lifecycleRegistry = lifecycleOwner.s
                // ON_PAUSE is dispatched and p set only when o reads zero; ON_STOP then also needs
                // n at zero and p set, so a pause always comes before a stop.
                if (resumedCount == 0) {
                    lifecycleOwner.p = true
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (lifecycleOwner.n == 0 && lifecycleOwner.p) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    lifecycleOwner.q = true
                }
            }
            14 -> (target as DelegatingCallback).finishBuild()
            16 -> (target as FragmentActivity).invalidateOptionsMenu()
            17 -> {
                val holder = target as PendingRunnableHolder
                val runnable = holder.pending
                // The runnable is cleared only after it returns, so if it throws it stays pending
                // and a later run calls it again.
                if (runnable != null) {
                    runnable.run()
                    holder.pending = null
                }
            }
            18 -> ReportTracker.report((target as ReportTracker))
            19 -> (target as com.google.android.material.timepicker.e_2).o()
            20 -> (target as HandlerThread).quit()
            21 -> (target as DeliveryAddressesActivity).loadAddresses(true)
            22 -> (target as PendingWork).runPending()
            23 -> {
                val activity = target as Activity
                // A finishing activity is left alone; below API 28, recreation first tries the
                // reflective path and then falls back to a plain recreate().
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    if (sdkInt >= Build.VERSION_CODES.P) {
                        activity.recreate()
                    } else {
                        // On API 27 the reflective relaunch method is required; on the other older
                        // levels one of the two stop methods is enough.
                        val needsRelaunch = sdkInt == 27
                        val relaunchMethod = RecreateHelper.relaunchMethod
                        // Any missing reflective member or failure falls through to a plain recreate()
                        if ((!needsRelaunch || relaunchMethod != null) &&
                            (RecreateHelper.performStopLegacyMethod != null || RecreateHelper.performStopMethod != null)
                        ) {
                            try {
                                val activityThread = RecreateHelper.activityThreadField.get(activity)
                                if (activityThread != null) {
                                    val mToken = RecreateHelper.tokenField.get(activity)
                                    if (mToken != null) {
                                        val application = activity.application
                                        val callback = RecreateCallbacks(activity)
                                        // The callbacks are registered and the BindingHolder is
                                        // posted before the relaunch, so both are in place
                                        // whatever the relaunch triggers.
                                        application.registerActivityLifecycleCallbacks(callback)
                                        val mainHandler = RecreateHelper.mainHandler
                                        mainHandler.post(BindingHolder(7, callback, activityThread))
                                        try {
                                            if (needsRelaunch) {
                                                relaunchMethod!!.invoke(activityThread, mToken, null, null, 0, false, null, null, false, false)
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // This post runs in the finally block, so it happens
                                            // even when the relaunch throws; the exception then
                                            // reaches the outer catch and recreate() below is
                                            // still called.
                                            mainHandler.post(LibraryTaskRunnable(9, application, callback))
                                        }
                                        // The return skips the fallback recreate() after the
                                        // reflective path has succeeded.
                                        return
                                    }
                                }
                            } catch (throwable: Throwable) {
                            }
                        }
                        activity.recreate()
                    }
                }
            }
            24 -> {
                (target as RotatingTileViewHolder).valueView.maxLines =
                    if ((target as RotatingTileViewHolder).detailView.value.lineCount > 1) 1 else 2
            }
            25 -> {
                val scheduler = target as WorkScheduler
                // The scheduler's work is not done here; it is queued as a DispatchTask of kind 22
                // to run later.
                val task = DispatchTask(scheduler, 22)
                (scheduler.queue as TaskQueue).enqueue(task)
            }
            26 -> {
                val binding = target as InfoBinding
                // Locking the deque keeps other threads from adding to it while it is joined and
                // stored.
                synchronized(binding.content as ArrayDeque<*>) {
                    val editor = (binding.preferences as SharedPreferences).edit()
                    val key = binding.key as String
                    val builder = StringBuilder()
                    // Every entry is followed by the separator, so ["a", "b"] with "," is stored
                    // as "a,b,", and an empty deque is stored as an empty string.
                    for (item in binding.content as ArrayDeque<String>) {
                        builder.append(item)
                        builder.append(binding.separator as String)
                    }
                    // commit() writes to disk before returning, so the stored string matches the
                    // deque as it was inside the lock.
                    editor.putString(key, builder.toString()).commit()
                }
            }
            27 -> {
                val request = target as IntentRequest
                request.intent.action
                // trySetResult returns false instead of throwing when the task has already
                // completed, so running this twice does no harm.
                request.completion.trySetResult(null)
            }
            28 -> (target as StateHolder).setActive(false)
            else -> (target as StateObserver).onUpdate()
        }
    }
}
