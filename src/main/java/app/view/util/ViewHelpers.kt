/*
 * Collects static helpers for Android views, text, margins, insets, animation, camera callbacks,
 * sockets and media types, plus an ISO-8601 duration parser built on a packed Long encoding. The
 * encoding stores nanoseconds shifted left one bit with the low bit clear, or milliseconds shifted
 * left with the low bit set. parseIsoDuration validates the text and feeds each numeric component
 * through parseDurationComponent, longToDuration and addPacked. The only shared state is the five
 * reflection handles, which loadEffectReflection fills and which must be loaded before anything
 * reads them. Many view helpers accept a null view and then do nothing.
 */
package app.view.util

import app.common.MainApplication
import app.common.ViewUtils
import app.consent.ui.ClickDispatcher
import app.text.TextChecks
import app.util.enums.EnumEntries
import app.util.enums.EnumEntriesList
import app.util2.AppUtils
import app.common.HeightAnimation
import app.listeners.ListDividerDecoration
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.ssp.CustomerServiceData
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.VoucherView
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraDevice
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.net.Socket
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.capturedKClass
import kotlinx.serialization.ExperimentalSerializationApi
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.common.base.Preconditions
import com.google.common.primitives.Ints
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okio.Sink
import okio.Source
import okio.sink
import okio.source

/**
 * Holds the shared helpers in its companion object; instances add only the two empty floating
 * action button hooks.
 */
abstract class ViewHelpers {

    companion object {

        // Cached reflection handles for the optional video effect classes.
        @JvmField
        var scaleAndRotateBuilderConstructor: Constructor<*>? = null

        /**
         * Set by loadEffectReflection to the builder's setRotationDegrees(float) method; stays
         * null until that call succeeds.
         */
        @JvmField
        var setRotationDegreesMethod: Method? = null

        /**
         * Set by loadEffectReflection to the rotation builder's no-argument build() method.
         */
        @JvmField
        var scaleAndRotateBuildMethod: Method? = null

        /**
         * Set by loadEffectReflection to the no-argument constructor of the frame processor
         * factory builder.
         */
        @JvmField
        var frameProcessorFactoryBuilderConstructor: Constructor<*>? = null

        /**
         * Set by loadEffectReflection to the factory builder's no-argument build() method.
         */
        @JvmField
        var frameProcessorFactoryBuildMethod: Method? = null

        /**
         * Searches array indexes from i up to but not including j for the receiver and returns the
         * first match or -1; for example 7 in [3, 7, 7] over 0 until 3 gives 1, and j past the
         * array size throws.
         */
        @JvmStatic
        fun Int.indexOfIntInRange(i: Int, j: Int, array: IntArray): Int {
            for (index in i until j)
                if (array[index] == this) return index
            return -1
        }

        /**
         * True only when the error has a cause and its message contains the getsockname text,
         * compared case-sensitively.
         */
        @JvmStatic
        fun AssertionError.isSocketNameError(): Boolean =
            cause != null && message?.contains("getsockname failed", false) == true

        /**
         * True only for a non-null list with at least one element; null and empty both give false.
         */
        @JvmStatic
        fun isNotEmptyList(list: List<*>?) = list.run { !this.isNullOrEmpty() }

        /**
         * Seen from Java as isViewVisible; a null view counts as not visible, and INVISIBLE or
         * GONE also give false.
         */
        @JvmStatic
        @get:JvmName("isViewVisible")
        val View?.isVisible: Boolean get() = this != null && this.visibility == View.VISIBLE

        /**
         * Resolves the inflater from the view's own context through AppUtils.
         */
        @JvmStatic
        fun getLayoutInflater(view: View): LayoutInflater = view.run { AppUtils.getLayoutInflater(context) }

        /**
         * PUBLICATION mode lets several threads run the initializer at the same time, and the
         * first value published is the one every caller then sees.
         */
        @JvmStatic
        fun <T> createSafeLazy(initializer: () -> T): Lazy<T> {
            return lazy(LazyThreadSafetyMode.PUBLICATION, initializer)
        }

        /**
         * Plain lazy uses the synchronized default, so the initializer runs at most once and later
         * readers block on its lock until it finishes.
         */
        @JvmStatic
        fun <T> createUnsafeLazy(initializer: () -> T): Lazy<T> {
            return lazy(initializer)
        }

        /**
         * Wraps the array in EnumEntriesList; entriesOf below builds the same thing.
         */
        @JvmStatic
        fun <E : Enum<E>> createEnumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)

        /**
         * The scaled result is truncated toward zero, so 14 sp at a scale of 2.5 gives 35 and 14.3
         * sp at 2.5 gives 35 instead of 35.75.
         */
        @JvmStatic
        fun spToPx(context: Context, sp: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics).toInt()

        /**
         * Wraps the first occurrence of highlight in a font tag, optionally underlined, then
         * renders the result as HTML; without a context, color, html or highlight the original
         * html is rendered unchanged.
         */
        @JvmStatic
        fun setHighlightedText(view: TextView?, html: String?, highlight: String?, colorRes: Int, underline: Boolean) { view.run {
            if (this != null) {
                val context: Context? = this.context
                // The color resource is resolved only when the view has a context; without one no
                // tag is added.
                val color: Int? = if (context != null) AppUtils.getColorInt(colorRes, context) else null
                var result = html
                if (!TextChecks.isEmptyText(html) && !TextChecks.isEmptyText(highlight) && color != null) {
                    val startTag = if (underline) "<u><font color=\"" else "<font color=\""
                    val endTag = if (underline) "</font></u>" else "</font>"
                    if (html != null && highlight != null) {
                        // When highlight is longer than html the range is empty and nothing is
                        // wrapped.
                        for (startIndex in 0..(html.length - highlight.length)) {
                            if (html.regionMatches(startIndex, highlight, 0, highlight.length)) {
                                // Add html text + start tag + color + highlight string + end tag + rest of the string.
                                result = buildString {
                                    // Add the text before the item to replace.
                                    val substring = html.substring(0, html.indexOf(highlight))
                                    append(substring)
                                    // Add the HTML start tag.
                                    append(startTag)
                                    // Add the color code.
                                    append(color)
                                    // End the HTML start tag.
                                    append("\">")
                                    // Add the highlight string.
                                    append(highlight)
                                    // Add the HTML end tag.
                                    append(endTag)
                                    // Add the rest of the text.
                                    if (highlight.length + substring.length < html.length) {
                                        val substring1 = html.substring(highlight.length + substring.length)
                                        append(substring1)
                                    }
                                }
                                // Stops after the first match, so later occurrences of highlight
                                // stay plain.
                                break
                            }
                        }
                    }
                }
                // A null html leaves the text set to null; flag 0 is the legacy HTML mode.
                this.text = result?.let { Html.fromHtml(it, 0) }
            }
        } }

        @JvmStatic
        fun subscriptionDetailsIntent(context: Context, subscriptionId: String?, isFromNewSubscription: Boolean): Intent { return context.run {
            return Intent(this, SubscriptionDetailsActivity::class.java)
                .putExtra("EXTRA_ABO_CODE", subscriptionId)
                .putExtra("EXTRA_NEW_SUBSCRIPTION", isFromNewSubscription)
        } }

        /**
         * Despite the margin names these values set padding; each is converted from dp to pixels
         * and truncated, and null means 0.
         */
        @JvmStatic
        fun setPaddingDp(view: View?,
            marginLeft: Float?,
            marginTop: Float?,
            marginRight: Float?,
            marginBottom: Float?
        ) { view.run {
            if (this != null) {
                setPadding(
                    /* left = */ ViewUtils.dpToPx(context, marginLeft ?: 0f).toInt(),
                    /* top = */ ViewUtils.dpToPx(context, marginTop ?: 0f).toInt(),
                    /* right = */ ViewUtils.dpToPx(context, marginRight ?: 0f).toInt(),
                    /* bottom = */ ViewUtils.dpToPx(context, marginBottom ?: 0f).toInt()
                )
            }
        } }

        @JvmStatic
        fun String.parseContentTypeOrNull(): MediaType? {
            return try {
                parseContentType()
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        // Parses one numeric duration component; over-long digit strings saturate to the long range.
        @JvmStatic
        fun parseDurationComponent(value: String): Long {
            // Digit strings longer than 16 characters after the sign are saturated before toLong
            // could overflow; for example "-12345678901234567" returns Long.MIN_VALUE.
            val length = value.length
            val startIndex = if (length > 0 && value[0] in "+-") 1 else 0
            if (length - startIndex > 16) {
                // A long string with any non-digit falls through to toLong, which throws
                // NumberFormatException.
                if ((startIndex..value.lastIndex).all { value[it] in '0'..'9' }) {
                    return if (value[0] == '-') Long.MIN_VALUE else Long.MAX_VALUE
                }
            }
            // A leading plus is dropped before toLong, so "+42" gives 42 and "-42" keeps its sign.
            return (if (value.startsWith("+")) value.drop(1) else value).toLong()
        }

        @JvmStatic
        @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
        fun loadEffectReflection() {
            if (scaleAndRotateBuilderConstructor == null || setRotationDegreesMethod == null || scaleAndRotateBuildMethod == null) {
                val builderClass =
                    Class.forName("com.google.android.exoplayer2.effect.ScaleAndRotateTransformation\$Builder")
                scaleAndRotateBuilderConstructor = builderClass.getConstructor()
                // The float primitive class is needed because getMethod matches the exact
                // signature setRotationDegrees(float).
                setRotationDegreesMethod = builderClass.getMethod("setRotationDegrees", Float::class.javaPrimitiveType)
                scaleAndRotateBuildMethod = builderClass.getMethod("build")
            }
            if (frameProcessorFactoryBuilderConstructor == null || frameProcessorFactoryBuildMethod == null) {
                val builderClass =
                    Class.forName("com.google.android.exoplayer2.effect.DefaultVideoFrameProcessor\$Factory\$Builder")
                frameProcessorFactoryBuilderConstructor = builderClass.getConstructor()
                frameProcessorFactoryBuildMethod = builderClass.getMethod("build")
            }
        }

        @JvmStatic
        fun animateRotation(view: ImageView, degrees: Float) {
            // Rotates to the given absolute angle, not by it, over 500 ms; calling again with the
            // same angle leaves the view still.
            view.animate().rotation(degrees).setDuration(500L).start()
        }

        /**
         * Saturates instead of wrapping; 3000000000L gives Int.MAX_VALUE where toInt alone would
         * give a negative number.
         */
        @JvmStatic
        fun clampToInt(value: Long): Int {
            if (value > 2147483647L) {
                return Int.MAX_VALUE
            }
            if (value < -2147483648L) {
                return Int.MIN_VALUE
            }
            return value.toInt()
        }

        @JvmStatic
        fun setSearchTextColor(view: SearchView?) {
            // Finds the framework's query text field by its resource name and tints it; the cast
            // throws if no view has that id.
            val colorRes = R.color.cost_center_default
            if (view != null) {
                val textView = view.findViewById<View>(
                    view.context.resources.getIdentifier("android:id/search_src_text", null, null)
                ) as TextView
                textView.setTextColor(AppUtils.getColorInt(colorRes, view.context))
            }
        }

        /**
         * Stores the owner under the view_helpers_item tag key so other code can read it back from
         * the view.
         */
        @JvmStatic
        fun View.setOwnerTag(owner: OnBackPressedDispatcherOwner?) {
            setTag(R.id.view_helpers_item, owner)
        }

        @JvmStatic
        fun setDefaultHorizontalMargins(view: View?) {
            // Only margin-capable layout params are changed; other params, or none, leave the view
            // as it is.
            if (view?.layoutParams != null && view.layoutParams is ViewGroup.MarginLayoutParams) {
                val params =
                    view.layoutParams as ViewGroup.MarginLayoutParams
                // Converts 22 dp to pixels through densityDpi over 160; at 480 dpi that is 3 × 22
                // = 66 px.
                val margin =
                    (view.context.resources.displayMetrics.densityDpi.toFloat() / 160 * 22).toInt()
                params.setMargins(margin, params.topMargin, margin, params.bottomMargin)
                // Setting layoutParams again makes the view lay itself out with the new margins.
                view.layoutParams = params
            }
        }

        /**
         * Each null side keeps its current margin, so passing only top = 10 changes the top and
         * nothing else.
         */
        @JvmStatic
        fun setMarginsOptional(view: View?,
            left: Int? = null,
            top: Int? = null,
            right: Int? = null,
            bottom: Int? = null
        ) { view.run {
            if (this != null && this.layoutParams != null && layoutParams is ViewGroup.MarginLayoutParams) {
                (layoutParams as ViewGroup.MarginLayoutParams).run {
                    setMargins(
                        /* left = */ left ?: leftMargin,
                        /* top = */ top ?: topMargin,
                        /* right = */ right ?: rightMargin,
                        /* bottom = */ bottom ?: bottomMargin
                    )
                    // Start and end margins take precedence over left and right once set, so they
                    // are given the same values to keep both in step.
                    marginStart = left ?: leftMargin
                    marginEnd = right ?: rightMargin
                    view?.layoutParams = this
                }
            }
        } }

        @JvmStatic
        fun applyWindowInsets(view: ViewGroup?) { view.run {
            if (this != null) {
                // Lets content scroll into and draw under the padding added for the system bars.
                clipToPadding = false
                ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                    v.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
                    // Returns the insets unconsumed so child views still receive them.
                    insets
                }
            }
        } }

        // Sums the elevation of all parent views into the drawable when elevation overlays are enabled.
        @JvmStatic
        fun updateParentElevation(view: View, drawable: MaterialShapeDrawable) {
            if (drawable.isElevationOverlayEnabled) {
                var parent = view.parent
                var elevation = 0f
                // The walk ends at the first parent that is not a View, which is the window root.
                while (parent is View) {
                    elevation += ViewCompat.getElevation(parent)
                    parent = parent.parent
                }
                // Writing only on change avoids touching the drawable when the total is the same.
                if (drawable.parentAbsoluteElevation != elevation) {
                    drawable.parentAbsoluteElevation = elevation
                }
            }
        }

        @JvmStatic
        fun setTextOrHide(view: TextView?, text: String?) { view.run {
            if (this != null) {
                this.text = text
            }
            this.setVisibleOrGone(!(text == null || text.isBlank()))
        } }

        @JvmStatic
        fun setTextOnly(view: TextView?, text: String?) { view.run {
            if (this != null) {
                this.text = text
            }
        } }

        // Parses an ISO-8601 duration string into the packed duration value.
        @JvmStatic
        fun parseIsoDuration(value: String): Long {
            val length = value.length
            // The string must hold an optional sign, then P, then components ordered days, then
            // after T hours, minutes and seconds; for example "PT1H30M" sums 1 hour and 30
            // minutes.
            if (length == 0) {
                throw IllegalArgumentException("The string is empty")
            }
            val firstChar = value[0]
            val signLength = if (firstChar == '+' || firstChar == '-') 1 else 0
            // The sign applies to the whole duration and is applied once after all components are
            // summed.
            val isNegative = signLength > 0 && value.startsWith('-')
            if (length <= signLength) {
                throw IllegalArgumentException("No components")
            }
            if (value[signLength] != 'P') {
                throw IllegalArgumentException()
            }
            var index = signLength + 1
            if (index == length) {
                throw IllegalArgumentException()
            }
            var previousUnit: DurationUnit? = null
            var isTimeComponent = false
            var result = 0L
            while (index < length) {
                if (value[index] == 'T') {
                    // A second T, or a T at the end of the string, is rejected.
                    if (isTimeComponent || ++index == length) {
                        throw IllegalArgumentException()
                    }
                    isTimeComponent = true
                    continue
                }
                var end = index
                // Scans digits, signs and dots as one component, so "PT-5S" reads "-5" and parses
                // as minus five seconds.
                while (end < value.length) {
                    val c = value[end]
                    if (c !in '0'..'9' && c !in "+-.") {
                        break
                    }
                    end++
                }
                val component = value.substring(index, end)
                if (component.isEmpty()) {
                    throw IllegalArgumentException()
                }
                val unitIndex = component.length + index
                // A number that runs to the end of the string has no unit letter and is rejected.
                if (unitIndex < 0 || unitIndex > value.lastIndex) {
                    throw IllegalArgumentException("Missing unit for value $component")
                }
                val unitChar = value[unitIndex]
                index = unitIndex + 1
                val unit: DurationUnit
                // Before T only D is allowed, so "P1H" throws while "PT1H" is accepted.
                if (!isTimeComponent) {
                    if (unitChar != 'D') {
                        throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
                    }
                    unit = DurationUnit.DAYS
                } else if (unitChar == 'H') {
                    unit = DurationUnit.HOURS
                } else if (unitChar == 'M') {
                    unit = DurationUnit.MINUTES
                } else {
                    if (unitChar != 'S') {
                        throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
                    }
                    unit = DurationUnit.SECONDS
                }
                // DurationUnit is ordered from nanoseconds up to days, so each unit must be
                // strictly smaller than the one before; "PT5M1H" and a repeated "PT1M2M" both
                // throw.
                if (previousUnit != null && previousUnit <= unit) {
                    throw IllegalArgumentException("Unexpected order of duration components")
                }
                val dotIndex = component.indexOf('.')
                // Only seconds may carry a fraction and only with a digit before the dot; ".5" in
                // "PT.5S" reaches toLong and throws.
                if (unit == DurationUnit.SECONDS && dotIndex > 0) {
                    val wholePart = component.substring(0, dotIndex)
                    val wholeDuration = addPacked(result, longToDuration(parseDurationComponent(wholePart), unit))
                    // The fraction keeps its dot, so "1.5" splits into whole "1" and fraction 0.5,
                    // which becomes 500000000 ns added to one second.
                    val fraction = component.substring(dotIndex).toDouble()
                    val fractionNanos = convertUnit(fraction, unit, DurationUnit.NANOSECONDS)
                    if (fractionNanos.isNaN()) {
                        throw IllegalArgumentException("Duration value cannot be NaN.")
                    }
                    val roundedNanos = roundToLongOf(fractionNanos)
                    // A fraction whose nanoseconds fall outside the packed nanosecond range is
                    // added as clamped milliseconds instead.
                    result = addPacked(
                        wholeDuration,
                        if (roundedNanos in -4611686018426999999L..4611686018426999999L) nanosDuration(roundedNanos)
                        else millisDurationClamped(roundToLongOf(convertUnit(fraction, unit, DurationUnit.MILLISECONDS)))
                    )
                } else {
                    result = addPacked(result, longToDuration(parseDurationComponent(component), unit))
                }
                previousUnit = unit
            }
            if (isNegative) {
                // Negates the magnitude while keeping the unit bit; millisDuration(5) is 11, and
                // 11 becomes -10 + 1 = -9, which is millisDuration(-5).
                result = (-(result shr 1) shl 1) + (result.toInt() and 1)
            }
            return result
        }

        @JvmStatic
        @Throws(IOException::class)
        fun socketSink(socket: Socket): Sink {
            // okio wraps the socket's output stream; opening that stream can throw IOException.
            return socket.sink()
        }

        @JvmStatic
        fun addDivider(view: RecyclerView?, colorDrawable: Drawable?) { view.run {
            // Only linear layouts get a divider, oriented the same way as the layout manager.
            if (this == null || layoutManager !is LinearLayoutManager) return

            val dividerItemDecoration = ListDividerDecoration(
                context,
                (layoutManager as LinearLayoutManager).orientation
            )
            // A null drawable leaves the decoration's own divider in place.
            colorDrawable?.let { dividerItemDecoration.divider = it }
            addItemDecoration(dividerItemDecoration)
        } }

        @JvmStatic
        @Throws(IOException::class)
        fun socketSource(socket: Socket): Source {
            return socket.source()
        }

        @JvmStatic
        fun applyUserTextStyle(view: TextView?, user: User?) {
            // Signed-in users get one line ellipsized at the end; anonymous or null users get at
            // least two lines with no upper limit, aligned to the end.
            if (user != null && !user.isAnonymous) {
                view?.setLines(1)
                view?.maxLines = 1
                view?.ellipsize = TextUtils.TruncateAt.END
                view?.gravity = Gravity.NO_GRAVITY
            } else {
                // setLines sets both minimum and maximum to 2, so raising maxLines afterwards
                // leaves a minimum of two lines and this order matters.
                view?.setLines(2)
                view?.maxLines = Int.MAX_VALUE
                view?.ellipsize = null
                view?.gravity = Gravity.END
            }
        }

        @JvmStatic
        fun setEnabledSafe(view: View?, enabled: Boolean?) { view.run {
            if (this != null) {
                // A null flag disables the view.
                isEnabled = enabled ?: false
            }
        } }

        @JvmStatic
        fun setBackgroundColorRes(view: View?, @ColorRes i: Int) { view.run {
            if (this != null) {
                // Resolves the color resource to a color int through AppUtils before applying it.
                this.setBackgroundColor(AppUtils.getColorInt(i, context))
            }
        } }

        @JvmStatic
        fun isVisible(view: View?): Boolean = view?.visibility == View.VISIBLE

        @JvmStatic
        fun setVisibleOrGone(view: View?, flag: Boolean) { view.run {
            if (this != null) {
                // A false flag uses GONE, so the view also gives up its layout space.
                if (flag) setVisible() else setGone()
            }
        } }

        @JvmStatic
        fun setBackgroundTintRes(view: View, i: Int) { view.run {
            // Falls back to MainApplication.appInstance when the view has no context.
            this.backgroundTintList = ContextCompat.getColorStateList(this.context ?: MainApplication.appInstance, i)
        } }

        @JvmStatic
        fun setViewsVisibility(visible: Boolean, views: Collection<View?>?) {
            // Applies the same GONE-or-VISIBLE choice to every non-null view; a null collection
            // does nothing.
            if (views != null) {
                for (view in views) {
                    if (view != null) view.setVisibleOrGone(visible)
                }
            }
        }

        @JvmStatic
        fun setViewsEnabled(enabled: Boolean, views: Collection<View?>?) {
            // Null entries and a null collection are skipped.
            views?.forEach { it?.isEnabled = enabled }
        }

        @JvmStatic
        fun toIntChecked(value: Long): Int {
            val result = value.toInt()
            Preconditions.checkArgument(result.toLong() == value, "Out of range: %s", value)
            return result
        }

        @JvmStatic
        fun setVisibleOrInvisible(view: View?, flag: Boolean) { view.run {
            if (this != null) {
                // A false flag uses INVISIBLE, so the view keeps its layout space.
                if (flag) setVisible() else setInvisible()
            }
        } }

        @JvmStatic
        fun setOnClickAction(view: View?, listener: () -> Any?) { view.run {
            if (this != null) {
                // The listener is wrapped in ClickDispatcher with the fixed argument 12.
                setOnClickListener(ClickDispatcher(listener, 12))
            }
        } }

        @JvmStatic
        fun setViewsVisibleOrInvisible(views: ArrayList<View?>, show: Boolean) {
            // Null entries are skipped; the list itself must not be null.
            for (view in views) {
                if (view != null) view.setVisibleOrInvisible(show)
            }
        }

        @JvmStatic
        fun collapseView(view: ViewGroup?, duration: Long) { view.run {
            this?.apply {
                (parent as? View)?.let {
                    val initialHeight = height
                    // The third argument is 1 here and 0 in expandView.
                    HeightAnimation(this, initialHeight, 1).apply {
                        interpolator = AccelerateDecelerateInterpolator()
                        this.duration = duration
                        startAnimation(this)
                    }
                }
            }
        } }

        @JvmStatic
        fun toIntArray(collection: Collection<*>): IntArray {
            // An empty collection also passes this check and yields an empty array.
            if (collection.all { it is Number }) {
                // Guava copies a list of numbers straight into an int array.
                @Suppress("UNCHECKED_CAST")
                return Ints.toArray(collection as Collection<Number>)
            }
            val array = collection.toTypedArray()
            val length = array.size
            val result = IntArray(length)
            // A null element throws NullPointerException and a non-number throws
            // ClassCastException.
            for (i in 0 until length) {
                result[i] = (array[i]!! as Number).toInt()
            }
            return result
        }

        @JvmStatic
        fun clampToRange(value: Int, min: Int): Int {
            // The upper bound is fixed at 1073741823; for example value 5 with min 10 gives 10,
            // and value 2000000000 gives 1073741823.
            if (min > 1073741823) {
                throw IllegalArgumentException(
                    String.format("min (%s) must be less than or equal to max (%s)", min, 1073741823)
                )
            }
            return Math.min(Math.max(value, min), 1073741823)
        }

        @JvmStatic
        fun intToDuration(value: Int, unit: DurationUnit): Long {
            // For seconds or smaller units any Int fits the nanosecond range, since Int.MAX_VALUE
            // seconds is about 2.1e18 ns, below about 4.6e18; larger units go through the range
            // check in longToDuration.
            return if (unit <= DurationUnit.SECONDS) nanosDuration(convertUnit(value.toLong(), unit, DurationUnit.NANOSECONDS))
            else longToDuration(value.toLong(), unit)
        }

        @JvmStatic
        fun combineStateCallbacks(list: ArrayList<*>): CameraDevice.StateCallback {
            // An empty list yields a callback whose handlers do nothing.
            if (list.isEmpty()) {
                return object : CameraDevice.StateCallback() {
                    override fun onOpened(camera: CameraDevice) {}
                    override fun onDisconnected(camera: CameraDevice) {}
                    override fun onError(camera: CameraDevice, error: Int) {}
                }
            }
            if (list.size == 1) {
                // A single callback is returned as is, without a wrapper.
                return list[0] as CameraDevice.StateCallback
            }
            // Every element is cast now, so a wrong element type throws ClassCastException here;
            // events reach callbacks in list order.
            val callbacks = list.map { it as CameraDevice.StateCallback }
            return object : CameraDevice.StateCallback() {
                override fun onOpened(camera: CameraDevice) = callbacks.forEach { it.onOpened(camera) }
                override fun onClosed(camera: CameraDevice) = callbacks.forEach { it.onClosed(camera) }
                override fun onDisconnected(camera: CameraDevice) = callbacks.forEach { it.onDisconnected(camera) }
                override fun onError(camera: CameraDevice, error: Int) = callbacks.forEach { it.onError(camera, error) }
            }
        }

        @JvmStatic
        fun longToDuration(value: Long, unit: DurationUnit): Long {
            // The bound is the packed nanosecond limit in the target unit, truncated; for days
            // that is 53375, so 1 day is stored as 86400000000000 ns.
            val maxInUnit = convertUnit(4611686018426999999L, DurationUnit.NANOSECONDS, unit)
            if (value in -maxInUnit..maxInUnit) {
                return nanosDuration(convertUnit(value, unit, DurationUnit.NANOSECONDS))
            }
            // Larger values become milliseconds, where TimeUnit saturates on overflow and
            // clampMillis bounds the result.
            return millisDuration(clampMillis(TimeUnit.MILLISECONDS.convert(value, unit.toTimeUnit())))
        }

        @JvmStatic
        fun createCornerTreatment(type: Int): CornerTreatment {
            // Only type 1 yields a cut corner; 0 and every other value yield a rounded one.
            if (type != 0) {
                if (type != 1) {
                    return RoundedCornerTreatment()
                }
                return CutCornerTreatment()
            }
            return RoundedCornerTreatment()
        }

        @JvmStatic
        fun toggleVisibility(view: View?, useGone: Boolean?) { view.run {
            if (this != null) {
                val visibility = this.visibility
                if (visibility != View.INVISIBLE && visibility != View.GONE) {
                    if (useGone == true) setGone() else setInvisible()
                } else {
                    setVisible()
                }
            }
        } }

        @JvmStatic
        fun formatActiveServicesCount(data: CustomerServiceData?): String = data.run {
            (this?.booked?.size ?: 0).let {
                LocalizationManager.localizeWithArgs(
                    "customer_services_number_of_active_services",
                    it.toString()
                ).toString()
            }
        }

        /** The same as setVisibleOrGone. */
        @JvmStatic
        fun setVisible(view: View?, flag: Boolean) = setVisibleOrGone(view, flag)

        @JvmStatic
        fun setVisible(view: View?) { view.run {
            if (this != null) {
                visibility = View.VISIBLE
            }
        } }

        @JvmStatic
        fun setBackgroundDrawableRes(view: View?, @DrawableRes i: Int) { view.run {
            if (this != null) {
                // Loads the drawable with the view's own context so theme attributes resolve
                // against it.
                background = ContextCompat.getDrawable(this.context, i)
            }
        } }

        private fun convertUnit(value: Long, from: DurationUnit, to: DurationUnit): Long =
            to.toTimeUnit().convert(value, from.toTimeUnit())

        private fun convertUnit(value: Double, from: DurationUnit, to: DurationUnit): Double =
            value * from.toTimeUnit().toNanos(1) / to.toTimeUnit().toNanos(1)

        private fun roundToLongOf(value: Double): Long = value.roundToLong()

        /**
         * Bounds milliseconds to the range that still fits after the one-bit shift in
         * millisDuration.
         */
        private fun clampMillis(value: Long): Long = value.coerceIn(-4611686018427387903L, 4611686018427387903L)

        // Adds two packed durations; a sum that leaves the nanosecond range is kept in milliseconds.
        private fun addPacked(first: Long, second: Long): Long {
            // Two nanosecond values are summed as nanoseconds; beyond the range the sum is divided
            // down to milliseconds.
            if ((first and 1L) == 0L && (second and 1L) == 0L) {
                val sum = (first shr 1) + (second shr 1)
                if (sum in -4611686018426999999L..4611686018426999999L) return nanosDuration(sum)
                return millisDuration(clampMillis(sum / 1000000))
            }
            // A mixed pair is summed in milliseconds; 2000000 ns plus millisDuration(3) gives 5
            // ms, which millisDurationClamped stores as 5000000 ns.
            fun millisOf(packed: Long) = if ((packed and 1L) == 0L) (packed shr 1) / 1000000 else packed shr 1
            return millisDurationClamped(millisOf(first) + millisOf(second))
        }

        // Packs a millisecond value, marked by the lowest bit.
        @JvmStatic
        fun millisDuration(value: Long): Long {
            // For example 5 ms packs to 11.
            return (value shl 1) + 1L
        }

        @JvmStatic
        fun millisDurationClamped(value: Long): Long {
            // Milliseconds small enough to fit as nanoseconds are stored as nanoseconds; 3 gives
            // nanosDuration(3000000), which is 6000000.
            return if (value in -4611686018426L..4611686018426L) nanosDuration(value * 1000000)
            else millisDuration(clampMillis(value))
        }

        // Packs a nanosecond value, lowest bit cleared.
        @JvmStatic
        fun nanosDuration(value: Long): Long {
            // For example 5 ns packs to 10; the value must lie within ±4611686018426999999 for the
            // shift not to lose bits.
            return value shl 1
        }

        @JvmStatic
        fun <E : Enum<E>> entriesOf(entries: Array<E>): EnumEntries<E> {
            return EnumEntriesList(entries)
        }

        @JvmStatic
        fun Serializable?.equalsNullSafe(other: Any?): Boolean {
            // The same reference, including both null, is equal; when only one side is null the
            // result is false.
            if (other === this) {
                return true
            }
            if (other != null && this != null) {
                return other == this
            }
            return false
        }

        @JvmStatic
        fun expandView(view: ViewGroup?, duration: Long) { view.run {
            this?.apply {
                (parent as? View)?.let {
                    // Measures the content height with the width capped at the parent's width and
                    // the height unrestricted.
                    measure(
                        View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    val targetHeight = measuredHeight
                    // The height starts at 1 px, and the view shown, before the animation begins.
                    layoutParams?.height = 1
                    visibility = View.VISIBLE
                    // Grows toward the measured height with the same easing as collapseView.
                    HeightAnimation(this, targetHeight, 0).apply {
                        interpolator = AccelerateDecelerateInterpolator()
                        this.duration = duration
                        startAnimation(this)
                    }
                }
            }
        } }

        @JvmStatic
        fun filterNotBlankItems(items: Iterable<CharSequence>): ArrayList<CharSequence> { return items.run {
            val list = ArrayList<CharSequence>()
            for (sequence in this) {
                if (!sequence.isBlank()) {
                    list.add(sequence)
                }
            }
            return list
        } }

        @JvmStatic
        fun String.parseContentType(): MediaType = this.toMediaType()

        @JvmStatic
        @OptIn(ExperimentalSerializationApi::class)
        fun SerialDescriptor.contextClass(): KClass<*>? = capturedKClass

        @JvmStatic
        fun textOrNull(text: Editable?): String? = text.run { this?.toString() }

        @JvmStatic
        fun bindVoucherView(view: VoucherView?,
            usedItemsSum: Boolean?,
            vouchers: SalesCompany?
        ) { view.run {
            if (this != null && vouchers != null) {
                val mbtnAddCoupon = findViewById<View>(R.id.btn_add_voucher)
                val mLblNotAvailable =
                    findViewById<View>(R.id.lbl_not_available_combination)
                // When view and vouchers are both non-null, a null usedItemsSum throws here.
                val booleanValue = usedItemsSum!!
                // The add button is disabled, grayed and paired with the notice only when items
                // are used and the company avoids combining vouchers with gifts; otherwise it
                // stays enabled and pink.
                if (booleanValue) {
                    mbtnAddCoupon.setEnabledSafe(!vouchers.isAvoidVoucherAndGiftCombination)
                    mbtnAddCoupon.setBackgroundResource(if (vouchers.isAvoidVoucherAndGiftCombination) R.drawable.drawable_button_price_sticker_disabled else R.drawable.drawable_button_pink)
                    mLblNotAvailable.setVisibleOrGone(vouchers.isAvoidVoucherAndGiftCombination)
                } else {
                    mbtnAddCoupon.setEnabledSafe(true)
                    mbtnAddCoupon.setBackgroundResource(R.drawable.drawable_button_pink)
                    mLblNotAvailable.setVisibleOrGone(false)
                }
                // Sets 8 dp padding on every side each time, since the background resource swap
                // above can replace it.
                mbtnAddCoupon.setPaddingDp(8f, 8f, 8f, 8f)
                val voucherList = this.voucherList
                // The current vouchers are copied before the settings change and set again after
                // recycleViews.
                val copy = ArrayList(voucherList.vouchers)
                voucherList.company = vouchers
                voucherList.avoidCombination = booleanValue
                voucherList.recycleViews()
                voucherList.setVouchers(copy)
            }
        } }

        @JvmStatic
        fun setGone(view: View?) { view.run {
            if (this != null) {
                visibility = View.GONE
            }
        } }

        @JvmStatic
        fun setInvisible(view: View?) { view.run {
            if (this != null) {
                visibility = View.INVISIBLE
            }
        } }
    }

    /**
     * Empty by default; subclasses override it to react when the button is shown.
     */
    open fun onFabShow(fab: FloatingActionButton) {
    }

    /**
     * Empty by default; subclasses override it to react when the button is hidden.
     */
    open fun onFabHide(fab: FloatingActionButton) {
    }

}
