/*
 * Dispatches many unrelated callback roles through one class: each constructor stores the object
 * to act on in target and a number in kind, each interface method casts target to the type that
 * role needs, and a few methods also branch on kind to pick between screens. The roles cover scan
 * report list actions, progress indicators, date range filters, a net price toggle, bookmark
 * renaming, crash report sending, a composite media loader over an array of loaders, streaming
 * period preparation, a per-descriptor cache and Reed-Solomon error correction over a Galois
 * field. A method called with a target of the wrong type fails with ClassCastException, so the
 * constructor used must match the methods that will be called.
 */
package app.handlers2

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.media.session.ColumnIndexUtils
import android.view.View
import androidx.profileinstaller.ProfileInstallReceiver
import app.product.adapter.AdvisorListener
import app.appcompat.AlertDialogBuilder
import app.analytics.DefaultEventLogger
import app.bookmark.BookmarkScreenUpdater
import app.cart.bindings.CartCallback
import app.checkout2.SelectionListener
import app.codes.CorrectionException
import app.codes.GaloisField
import app.connections.IdleConnectionPool
import app.crash.CrashReportController
import app.crash.CrashReportTask
import app.dialog.CodeEnteredListener
import app.events.AnalyticsEventReceiver
import app.fonts.TypefaceCallback
import app.handlers.DateSelectionListener
import app.holders.RegistryHolder
import app.installation.ProfileResultCallback
import app.util.AppUtils2
import app.locator.ClassLocator
import app.playback.MediaLoader
import app.playback.MediaLoaderCallback
import app.playback.TrackSet
import app.playback.TrackSetList
import app.prefs.PreferenceStore
import app.prompts.ConfirmClickListener
import app.rename.RenameListener
import app.request.PasswordRequestListener
import app.scan.ScanEntryListener
import app.schema.SchemaKeys
import app.streaming.StreamingPeriod
import app.tasks.TaskScheduler
import app.text.TextStyleHolder
import app.ui3.FunctionObserver
import app.ui3.ObserverAdapter
import app.ui4.DialogClickListener
import app.views.ViewUtils
import app.widget.ViewStateListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.activities.ProductDocumentsActivity
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.activities.offers.PromotionDetailActivity
import eu.galdarex.bgrouplibrary.data.db.ScanProduct
import eu.galdarex.bgrouplibrary.data.db.ScanProductCountEntry
import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryProductsFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.fragments.invoice.InvoiceDateFilterFragment
import eu.galdarex.bgrouplibrary.fragments.order.OrderDateFilteringFragment
import eu.galdarex.bgrouplibrary.fragments.reorder.ReorderProductsFragment
import eu.galdarex.bgrouplibrary.fragments.scanner.ScannerCommonFragment
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerMostScannedFragment
import eu.galdarex.bgrouplibrary.repository.OrderRepository
import eu.galdarex.bgrouplibrary.tools.ResultListener
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.serialization.descriptors.SerialDescriptor

// Shared callback whose behaviour is selected by [kind]; [target] holds the object it acts on.
// The library roles that the shrinker merged into DelegatingCallback: ExoPlayer's composite sequence
// loader and period preparation, ZXing's Reed-Solomon decoder, a serial descriptor cache, OkHttp's
// connection pool, the crash reporter's send task, font and profile installer callbacks. Their shrunk
// library types are not in the tree and no job goes through them, so this file is left out;
// DelegatingCallback keeps the app's roles.
class LibraryDelegatingCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) :
    ResultHolder,
    CartCallback,
    AnalyticsEventReceiver,
    AdvisorListener,
    DialogClickListener,
    SuccessContinuation<Any?, Void?>,
    RenameListener,
    ResultListener,
    TypefaceCallback,
    DateSelectionListener,
    ScanEntryListener,
    CodeEnteredListener,
    MediaLoader,
    SelectionListener,
    ProfileResultCallback,
    MediaLoaderCallback,
    PasswordRequestListener {
    /**
     * Wraps a ClassLocator as target with kind 5.
     */
    constructor(classLocator: ClassLocator) : this(classLocator, 5)

    /**
     * Starts with an empty concurrent map as target and kind 11; findCached and getOrCompute use
     * it as a two-level cache keyed first by descriptor, then by SchemaKeys.namesKey.
     */
    constructor() : this(ConcurrentHashMap<Any, Any>(1), 11)

    /**
     * Builds an IdleConnectionPool on the shared TaskScheduler instance with the given idle limit
     * and keep-alive time, and stores it with kind 13.
     */
    constructor(maxIdleConnections: Int, keepAliveDuration: Long, timeUnit: TimeUnit) : this(
        IdleConnectionPool(TaskScheduler.instance, maxIdleConnections, keepAliveDuration, timeUnit),
        13
    )

    /**
     * The name argument is not kept; the task becomes the target that then() reads, with kind 8.
     */
    constructor(target: CrashReportTask?, name: String?) : this(target, 8)

    private fun unusedH() = Unit

    private fun unusedI() = Unit

    private fun unusedJ() = Unit

    private fun unusedN() = Unit

    private fun unusedO() = Unit

    private fun unusedP() = Unit

    private fun unusedQ() = Unit

    private fun unusedS() {}

    private fun unusedT() {}

    override fun onDeleteClicked(productNr: String?) {
        // A product number with no entry in the fragment's lookup returns before any dialog is
        // built.
        val fragment = target as ScannerMostScannedFragment
        val entry = fragment.mLookup.get(productNr) as ScanProductCountEntry? ?: return
        val builder = AlertDialogBuilder(fragment.context, 2132082984)
        val message = LocalizationManager.localize("scan_report_most_scanned_delete_message").toString()
        builder.params.message = message
        // The yes button gets a ConfirmClickListener of kind 4 holding this callback and the
        // entry; the cancel button gets no listener.
        builder.setPositiveButton(LocalizationManager.localize("common_yes").toString(), ConfirmClickListener(4, this, entry))
        builder.setNegativeButton(LocalizationManager.localize("common_cancel").toString(), null)
        builder.show()
    }

    override fun onAddClicked(parent: String?, sku: ScanProduct?, skuPosition: Int) {
        // The row is added or updated in the adapter before the repository call, so the list
        // changes at once; the scan count result is observed afterwards, tied to the fragment's
        // lifecycle, with a FunctionObserver of kind 3.
        val fragment = target as ScannerMostScannedFragment
        fragment.mAdapter.addOrUpdate(fragment.createScanEntryItem(parent, sku, 0, true, false))

        OrderRepository.getInstance(fragment.context).updateScanCount(sku, skuPosition, fragment.user)
            .observe(fragment, FunctionObserver(this, parent, sku, 3))
    }

    override fun minTimestamp(): Long {
        // Long.MIN_VALUE from a loader means it has nothing, so it is skipped; if every loader
        // returns it, or the array is empty, min stays Long.MAX_VALUE and Long.MIN_VALUE is
        // returned. Example: 500, MIN_VALUE, 300 gives 300.
        val loaders = target as Array<MediaLoader>
        var min = Long.MAX_VALUE
        for (loader in loaders) {
            val position = loader.minTimestamp()
            if (position != Long.MIN_VALUE) {
                min = Math.min(min, position)
            }
        }
        return if (min == Long.MAX_VALUE) Long.MIN_VALUE else min
    }

    override fun onQuestionNavigate(advisorTree: AdvisorQuestion?) {
        // Only kind 4 acts, and nothing starts when the fragment has no context.
        when (kind) {
            4 -> {
                val fragment = target as CategoryProductsFragment
                val context = fragment.context
                if (context != null) {
                    fragment.startActivityWithAnimation(
                        AppUtils2.createAdviceIntent(context, fragment.categoryHierarchy.digitalTitle, advisorTree)
                    )
                }
            }

            else -> Unit
        }
    }

    override fun logEvent(bundle: Bundle?) {
        (target as DefaultEventLogger).logEvent("clx", "_ae", bundle)
    }

    override fun onProductClicked(product: ScanProduct?) {
        val fragment = target as ScannerMostScannedFragment
        fragment.startActivityWithAnimation(ProductDetailsActivity.createIntent(fragment.context, product))
    }

    override fun advanceTo(toTimestamp: Long) {
        val loaders = target as Array<MediaLoader>
        for (loader in loaders) {
            loader.advanceTo(toTimestamp)
        }
    }

    /**
     * Corrects received in place as a Reed-Solomon code word whose last count symbols are check
     * symbols: it trims leading zeros, computes syndromes, runs the extended Euclidean algorithm
     * to get the error locator and evaluator, finds error positions by trying every field element,
     * computes magnitudes with Forney's formula and XORs them in. CorrectionException reports a
     * word it cannot correct.
     */
    @Throws(CorrectionException::class)
    fun correctErrors(received: IntArray, count: Int) {
        if (received.isEmpty())
            throw IllegalArgumentException()

        val length = received.size
        // Example: 0, 0, 5, 3 becomes 5, 3; an all-zero word of any length becomes the single
        // coefficient 0.
        val trimmedReceived = if (length > 1 && received[0] == 0) {
            // Leading term must be non-zero for anything except the constant polynomial "0"
            var firstNonZero = 1
            while (firstNonZero < length && received[firstNonZero] == 0) {
                firstNonZero++
            }
            if (firstNonZero == length) {
                IntArray(1)
            } else {
                IntArray(length - firstNonZero).also { System.arraycopy(received, firstNonZero, it, 0, it.size) }
            }
        } else {
            received
        }

        // Syndrome i is the word evaluated at expTable[generatorBase + i]; results are stored from
        // the end backwards, so index 0 holds the highest-order syndrome, matching the
        // highest-degree-first coefficient order used everywhere here.
        val syndromeCoefficients = IntArray(count)
        var noError = true
        val galoisField = target as GaloisField
        for (i in 0 until count) {
            val rootPow = galoisField.expTable[galoisField.generatorBase + i]
            var eval: Int
            if (rootPow == 0) {
                // Only the constant term remains
                eval = trimmedReceived[trimmedReceived.size - 1]
            } else if (rootPow == 1) {
                // Just the sum of the coefficients
                eval = 0
                for (coefficient in trimmedReceived) {
                    eval = eval xor coefficient
                }
            } else {
                eval = trimmedReceived[0]
                // Horner's rule with highest degree first: for 5, 3 at point a this gives 5·a XOR
                // 3, addition in the field being XOR.
                for (j in 1 until trimmedReceived.size) {
                    eval = galoisField.multiply(rootPow, eval) xor trimmedReceived[j]
                }
            }
            syndromeCoefficients[count - 1 - i] = eval
            if (eval != 0) noError = false
        }
        // All syndromes zero means the word is already valid and is left unchanged.
        if (noError) return

        var current = RegistryHolder(galoisField, syndromeCoefficients)
        if (count < 0)
            throw IllegalArgumentException()
        // Coefficients 1 followed by count zeros stand for x^count, the first dividend.
        val monomialCoefficients = IntArray(count + 1)
        monomialCoefficients[0] = 1
        var other = RegistryHolder(galoisField, monomialCoefficients)
        // After this swap current holds the higher-degree polynomial, so the swap at the top of
        // the loop makes x^count the dividend and the syndrome polynomial the divisor.
        if (other.degree() >= current.degree()) {
            val swap = other
            other = current
            current = swap
        }

        // Extended Euclidean algorithm: current is the last remainder, t the matching multiplier
        val zero = galoisField.zero
        var t = galoisField.one
        var tLast = zero
        // Each pass swaps so current is the newest remainder and other the one before, divides
        // other by current leaving the remainder in other, and updates the multiplier t; it stops
        // once current's degree is below count / 2, e.g. below 2 when count is 4.
        while (true) {
            val swap = other
            other = current
            current = swap

            if (current.degree() < count / 2)
                break

            if (current.isZero())
                throw CorrectionException("r_{i-1} was zero")

            val dltInverse = galoisField.inverse(current.coefficientAt(current.degree()))
            var q = zero
            // Each step cancels other's leading term by subtracting scale·x^degreeDiff·current,
            // and adds scale·x^degreeDiff to the quotient q. Example: other of degree 5 and
            // current of degree 3 give degreeDiff 2.
            while (other.degree() >= current.degree() && !other.isZero()) {
                val degreeDiff = other.degree() - current.degree()
                val scale = galoisField.multiply(other.coefficientAt(other.degree()), dltInverse)
                if (degreeDiff < 0)
                    throw IllegalArgumentException()
                val monomial: RegistryHolder
                if (scale == 0) {
                    monomial = zero
                } else {
                    // Highest-degree-first layout: scale at index 0 followed by degreeDiff zeros
                    // is scale·x^degreeDiff.
                    val coefficients = IntArray(degreeDiff + 1)
                    coefficients[0] = scale
                    monomial = RegistryHolder(galoisField, coefficients)
                }
                q = q.addOrSubtract(monomial)
                if (degreeDiff < 0)
                    throw IllegalArgumentException()
                val currentField = current.galoisField as GaloisField
                val shifted: RegistryHolder
                if (scale == 0) {
                    shifted = currentField.zero
                } else {
                    val coefficients = current.coefficients as IntArray
                    val size = coefficients.size
                    // Copying the scaled coefficients into an array degreeDiff longer leaves
                    // trailing zeros, which multiplies by x^degreeDiff.
                    val shiftedCoefficients = IntArray(degreeDiff + size)
                    for (k in 0 until size) {
                        shiftedCoefficients[k] = currentField.multiply(coefficients[k], scale)
                    }
                    shifted = RegistryHolder(currentField, shiftedCoefficients)
                }
                other = other.addOrSubtract(shifted)
            }

            // The new multiplier is q·t + tLast; the field has characteristic 2, so addOrSubtract
            // serves for both.
            val tField = t.galoisField as GaloisField
            val qField = q.galoisField as GaloisField
            if (qField != tField)
                throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
            val product: RegistryHolder
            if (!q.isZero() && !t.isZero()) {
                val qCoefficients = q.coefficients as IntArray
                val tCoefficients = t.coefficients as IntArray
                // A product has one coefficient fewer than the two lengths summed: 2 and 3
                // coefficients give 4.
                val productCoefficients = IntArray(qCoefficients.size + tCoefficients.size - 1)
                for (a in qCoefficients.indices) {
                    val coefficient = qCoefficients[a]
                    for (b in tCoefficients.indices) {
                        productCoefficients[a + b] =
                            productCoefficients[a + b] xor qField.multiply(coefficient, tCoefficients[b])
                    }
                }
                product = RegistryHolder(qField, productCoefficients)
            } else {
                product = qField.zero
            }
            val nextT = product.addOrSubtract(tLast)
            // The division must leave a remainder of lower degree than the divisor, or the loop
            // could not end.
            if (other.degree() >= current.degree())
                throw IllegalStateException("Division algorithm failed to reduce polynomial?")
            tLast = t
            t = nextT
        }

        val sigmaTildeAtZero: Int = t.coefficientAt(0)
        if (sigmaTildeAtZero == 0)
            throw CorrectionException("sigmaTilde(0) was zero")

        // Dividing both t and the remainder by t(0) gives an error locator with constant term 1,
        // which the root search and Forney step rely on.
        val inverse = galoisField.inverse(sigmaTildeAtZero)
        val sigma = arrayOf(t.multiply(inverse), current.multiply(inverse))
        val errorLocator = sigma[0]
        val errorEvaluator = sigma[1]

        // The locator's degree is the number of errors it claims; the root search must find
        // exactly that many.
        val numErrors = errorLocator.degree()
        val errorLocations: IntArray
        if (numErrors == 1) {
            // With one error the locator is 1 + X·x, so the error location X is simply its x
            // coefficient.
            errorLocations = intArrayOf(errorLocator.coefficientAt(1))
        } else {
            errorLocations = IntArray(numErrors)
            var found = 0
            var candidate = 1
            // Each nonzero field element is tried as a root; a root r marks the location
            // inverse(r). The search stops early once all expected roots are found.
            while (candidate < galoisField.size && found < numErrors) {
                if (errorLocator.evaluateAt(candidate) == 0) {
                    errorLocations[found] = galoisField.inverse(candidate)
                    found++
                }
                candidate++
            }
            if (found != numErrors)
                throw CorrectionException("Error locator degree does not match number of roots")
        }

        // Forney algorithm
        val errorCount = errorLocations.size
        val errorMagnitudes = IntArray(errorCount)
        // Magnitude i is the evaluator at X_i^-1 divided by the product of (1 + X_j·X_i^-1) over j
        // ≠ i; flipping the low bit of term is that addition of 1.
        for (i in 0 until errorCount) {
            val xiInverse = galoisField.inverse(errorLocations[i])
            var denominator = 1
            for (j in 0 until errorCount) {
                if (i != j) {
                    val term = galoisField.multiply(errorLocations[j], xiInverse)
                    denominator = galoisField.multiply(
                        denominator,
                        if ((term and 1) == 0) term or 1 else term and 1.inv()
                    )
                }
            }
            val magnitude = galoisField.multiply(errorEvaluator.evaluateAt(xiInverse), galoisField.inverse(denominator))
            errorMagnitudes[i] = magnitude
            // A nonzero generator base multiplies each magnitude once more by X_i^-1.
            if (galoisField.generatorBase != 0) {
                errorMagnitudes[i] = galoisField.multiply(magnitude, xiInverse)
            }
        }

        for (i in errorLocations.indices) {
            val location = errorLocations[i]
            if (location == 0)
                throw IllegalArgumentException()
            // Positions count from the end of the untrimmed word: length 10 and log 2 give index
            // 7; a log beyond the word's length gives a negative index.
            val position: Int = received.size - 1 - galoisField.logTable[location]

            if (position < 0)
                throw CorrectionException("Bad error location")

            received[position] = received[position] xor errorMagnitudes[i]
        }
    }

    fun findCached(descriptor: SerialDescriptor): Any? {
        // Returns null when the descriptor has no inner map or the inner map has no value under
        // namesKey.
        val key = SchemaKeys.namesKey
        val map = (target as ConcurrentHashMap<Any, Any>).get(descriptor) as Map<Any, Any>?
        val value = if (map != null) map.get(key) else null
        return value
    }

    fun getOrCompute(descriptor: SerialDescriptor, defaultValue: () -> Any): Any {
        val key = SchemaKeys.namesKey
        val cached = findCached(descriptor)
        if (cached != null) {
            return cached
        }
        // defaultValue runs only on a miss; its result is stored under namesKey in the
        // descriptor's inner map, which is created with capacity 1 when absent.
        val value = defaultValue()
        val cache = target as ConcurrentHashMap<Any, Any>
        var map = cache.get(descriptor)
        if (map == null) {
            map = ConcurrentHashMap<Any, Any>(1)
            cache.put(descriptor, map)
        }
        (map as MutableMap<Any, Any>).put(key, value)
        return value
    }

    fun hideView(view: View) {
        // Only a view attached to a parent is hidden, but the listener is told of state 0 either
        // way.
        if (view.parent != null) {
            view.visibility = View.GONE
        }
        (target as ViewStateListener).onStateChanged(0)
    }

    fun finishBuild() {
        val period = target as StreamingPeriod
        // Each child that finishes preparing calls this once; only the call that brings the
        // pending count to zero or below goes on to build the track list.
        if (--period.pendingPrepareCount > 0) {
            return
        }
        // The first pass sizes the array, the second fills it in wrapper order: wrappers holding 2
        // and 3 track sets give 5 slots, the first wrapper's at 0 and 1, the second's at 2 to 4.
        var total = 0
        for (wrapper in period.sampleWrappers) {
            wrapper.assertPrepared()
            total += wrapper.trackSets.length
        }
        val allTrackSets = arrayOfNulls<TrackSet>(total)
        var index = 0
        for (wrapper in period.sampleWrappers) {
            wrapper.assertPrepared()
            val count = wrapper.trackSets.length
            var i = 0
            while (i < count) {
                wrapper.assertPrepared()
                allTrackSets[index] = wrapper.trackSets.get(i)
                i++
                index++
            }
        }
        period.trackSets = TrackSetList(*allTrackSets)
        // The period is reported as prepared only after its combined track list is assigned.
        period.callback.onPrepared(period)
    }

    override fun onSuccess2() {
        // Kind 10 hides the cart's progress indicator; any other kind passes true to the promotion
        // screen's loading state. onFailure2 does the opposite on each.
        if (kind == 10) (target as CartFragment).hideProgressIndicator()
        else (target as PromotionDetailActivity).updateLoadingState(true)
    }

    override fun onChildDone(op: MediaLoader?) {
        val period = target as StreamingPeriod
        // The child is not passed on; the period itself is reported to its callback.
        period.callback.onChildDone(period)
    }

    override fun onResultReceived(code: Int, data: Serializable?) {
        // For codes 6 to 8 data must be a Throwable or null, otherwise the cast throws before the
        // result code is stored.
        if (code == 6 || code == 7 || code == 8) {
            // These result codes carry a Throwable
            data as Throwable?
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    override fun minNext(): Long {
        val loaders = target as Array<MediaLoader>
        var min = Long.MAX_VALUE
        for (loader in loaders) {
            val next = loader.minNext()
            if (next != Long.MIN_VALUE) {
                min = Math.min(min, next)
            }
        }
        return if (min == Long.MAX_VALUE) Long.MIN_VALUE else min
    }

    override fun onRequestStarted() {
        // Kind 2 is the documents screen, kind 3 the search screen and any other kind the scanner
        // fragment; onRequestCompleted uses the same split.
        when (kind) {
            2 -> (target as ProductDocumentsActivity).showProgressOverlay(0, 0, "documents")

            3 -> {
                val activity = target as SearchActivity
                activity.showProgressOverlay(2131427687, 2131624396, activity.progressTag)
            }

            else -> (target as ScannerCommonFragment).showProgressIndicator(2131428219, 2131624396)
        }
    }

    override fun onFailure2() {
        if (kind == 10) (target as CartFragment).showProgressIndicator()
        else (target as PromotionDetailActivity).updateLoadingState(false)
    }

    override fun onRequestCompleted(value: Boolean) {
        when (kind) {
            2 -> (target as ProductDocumentsActivity).refresh("documents")
            3 -> with(target as SearchActivity) { refresh(progressTag) }
            else -> (target as ScannerCommonFragment).hideProgressIndicator()
        }
    }

    override fun onSelected(rootName: String?) {
        // A null name changes nothing; otherwise the status view is shown, the rename is sent
        // through the repository, and the result is observed with a BookmarkScreenUpdater of kind
        // 3 wrapped in an ObserverAdapter of kind 5.
        if (rootName != null) {
            val activity = target as BookmarkDetailActivity
            ViewUtils.show(activity.binding.content.statusView)
            val viewModel = activity.viewModel
            val uid = viewModel.uid
            val listId = viewModel.bookmarkListId()
            val bookmarkType = viewModel.type
            val result = viewModel.repository.updateBookmarkName(uid, listId, rootName, bookmarkType)
            val updater = BookmarkScreenUpdater(activity, 3)
            result.observe(activity, ObserverAdapter(5, updater))
        }
    }

    override fun onInfoClicked() {}

    /**
     * Repeats passes while some loader loads: each pass advances loaders whose next position
     * equals the overall minimum or lies at or before toTimestamp. Example: loaders at 100 and 900
     * with toTimestamp 200 advance only the first. Returns whether any pass loaded.
     */
    override fun advanceUntil(toTimestamp: Long): Boolean {
        var anyLoaded = false
        var loadedThisPass: Boolean
        do {
            val next = minNext()
            if (next == Long.MIN_VALUE) {
                return anyLoaded
            }
            val loaders = target as Array<MediaLoader>
            loadedThisPass = false
            for (loader in loaders) {
                val loaderNext = loader.minNext()
                if (loaderNext == next || (loaderNext != Long.MIN_VALUE && loaderNext <= toTimestamp)) {
                    loadedThisPass = loadedThisPass or loader.advanceUntil(toTimestamp)
                }
            }
            anyLoaded = anyLoaded or loadedThisPass
        } while (loadedThisPass)
        return anyLoaded
    }

    override fun applyTypeface(typeface: Typeface?) {
        val fontsFragment = target as TextStyleHolder

        // The text is redrawn only when updateTypeface reports a change.
        if (fontsFragment.updateTypeface(typeface))
            fontsFragment.refresh(false)
    }

    override fun hasAny(): Boolean {
        val loaders = target as Array<MediaLoader>
        for (loader in loaders) {
            if (loader.hasAny()) {
                return true
            }
        }
        return false
    }

    override fun onNextClicked() {}

    override fun onPositiveClicked() {
        // Kind 4 toggles the category screen's flag and any other kind the reorder screen's; the
        // flag is flipped before saving, so the stored value is the new one.
        when (kind) {
            4 -> {
                CategoryProductsFragment.USE_NET_PRICE = !CategoryProductsFragment.USE_NET_PRICE
                PreferenceStore.saveBoolean(CategoryProductsFragment.USE_NET_PRICE, "USE_NET_PRICE")
                (target as CategoryProductsFragment).adapter.refreshItems()
            }

            else -> {
                ReorderProductsFragment.USE_NET_PRICE = !ReorderProductsFragment.USE_NET_PRICE
                PreferenceStore.saveBoolean(ReorderProductsFragment.USE_NET_PRICE, "USE_NET_PRICE")
                (target as ReorderProductsFragment).adapter.refreshItems()
            }
        }
    }

    /**
     * A null result gives an already completed task and sends nothing; otherwise pending events
     * are logged and reports are sent on the worker's executor, and the returned task completes
     * when both have finished.
     */
    override fun then(`object`: Any?): Task<Void?> = if (`object` == null) {
        Tasks.forResult(null)
    } else {
        val crashTask = target as CrashReportTask
        val task1 = CrashReportController.logPendingEvents(crashTask.controller)
        val controller = crashTask.controller
        val task2: Task<*> = controller.reportSender.sendReports(controller.worker.executor, null)
        Tasks.whenAll(task1, task2)
    }

    override fun onNegativeClicked() {}

    override fun onHelpClicked() {}

    override fun onDateSelected(data: BgroupDatePickerData) {
        // Keeps the range ordered: kind 14 sets the start date of the invoice filter, any other
        // kind the end date of the order filter. A start after the end, or an end before the
        // start, is replaced by a copy of the other bound and the picker is reset to it; the label
        // then shows the stored date, not necessarily the one picked.
        when (kind) {
            14 -> {
                val fragment = target as InvoiceDateFilterFragment
                if (fragment.secondDatePickerData.isLessThan(data)) {
                    fragment.firstDatePickerData = fragment.secondDatePickerData.copy()
                    fragment.orderDateFilteringBinding.firstDatePicker.setDate(fragment.firstDatePickerData, this)
                } else {
                    fragment.firstDatePickerData = data
                }
                val binding = fragment.orderDateFilteringBinding
                val context = fragment.requireContext()
                val text = ColumnIndexUtils.formatDate(context, fragment.firstDatePickerData.toString())
                binding.firstDateText.text = text
            }

            else -> {
                val fragment = target as OrderDateFilteringFragment
                if (data.isLessThan(fragment.firstDatePickerData)) {
                    fragment.secondDatePickerData = fragment.firstDatePickerData.copy()
                    fragment.orderDateFilteringBinding.secondDatePicker.setDate(fragment.secondDatePickerData, this)
                } else {
                    fragment.secondDatePickerData = data
                }
                val binding = fragment.orderDateFilteringBinding
                val context = fragment.requireContext()
                val text = ColumnIndexUtils.formatDate(context, fragment.secondDatePickerData.toString())
                binding.secondDateText.text = text
            }
        }
    }
}
