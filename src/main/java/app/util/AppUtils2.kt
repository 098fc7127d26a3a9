/*
 * Groups static helpers for location, store, menu, fragment, camera, texture-matrix and media
 * code, exposed to Java through @JvmStatic and @JvmField on the companion object. The location
 * helpers share sentinel coordinates: toLocation writes -100 and -190 for missing values, and
 * isValidLocation rejects exactly those values. Menu coloring passes through applyMenuTint, which
 * both tintMenuItems and setMenuItemTitle call. The class itself implements LifecycleListener with
 * empty callbacks and leaves createHandle to subclasses. The two companion fields are mutable
 * static state shared by every caller.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.location.Location
import android.net.Uri
import android.opengl.Matrix
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.camera.camera2.internal.compat.quirk.FlashAvailabilityBufferUnderflowQuirk
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import animation.FragmentAnimationListener
import app.core2.LiveDataObserver
import app.dashboard.tiles.TileList
import app.price.tasks.TaskRunnable
import camera.CameraPropertyMap
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.upstream.DataSpec
import com.bumptech.glide.manager.LifecycleListener
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.FactFinderAdviceActivity
import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion
import eu.galdarex.bgrouplibrary.data.store.GeoPoint
import eu.galdarex.bgrouplibrary.data.store.PointOfService
import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupAddressFragment
import model.ServiceModel
import playback.SampleQueue
import quirks.QuirkRegistry
import stream.SampleStats
import java.lang.reflect.Method
import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Abstract base whose lifecycle callbacks do nothing, so a subclass only has to supply
 * createHandle.
 */
abstract class AppUtils2 : LifecycleListener {

    override fun onStart() {
    }

    override fun onStop() {

    }

    override fun onDestroy() {
    }

    abstract fun createHandle(tiles: TileList?, flag: Boolean): Any?

    companion object {
        // @JvmField makes this a plain mutable static field, so Java code reads and writes it
        // directly with no getter or setter.
        @JvmField
        var cachedMethod: Method? = null
        @JvmField
        var initialized: Boolean = false

        @JvmStatic
        fun isValidLocation(location: Location?): Boolean {
            // Rejects null and the sentinel pair written by toLocation. For example,
            // toLocation(null) gives (-100.0, -190.0), which returns false here. A real point with
            // any other coordinates passes.
            return location != null && (location.latitude != -100.0) && (location.getLongitude() != -190.0)
        }


        /**
         * Posts an observing task to the handler and waits up to 100 seconds for its result.
         *
         * @param handler Handler the task is posted to.
         * @return The received value, or null if none arrived in time.
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitOnHandler(handler: Handler, flowableService: LiveData<*>): Any? {
            // The result list and the latch are handed to the observer, so any value must come
            // back through the observer. The caller never reads the LiveData directly.
            val result = LinkedList<Any?>()
            val latch = CountDownLatch(1)
            val observer = LiveDataObserver(
                result,
                latch, handler, flowableService, 3
            )
            handler.post(TaskRunnable(8, flowableService, observer))
            // The wait ends after one countdown or after the timeout. Either way the method
            // continues, so a timeout is not an error here.
            latch.await(100.toLong(), TimeUnit.SECONDS)
            // poll() returns the head of the list, or null when the list is still empty, for
            // example after the 100-second timeout.
            return result.poll()
        }

        /**
         * Returns whether both stores are missing, or both share a geo point and either the
         * display name or the name.
         */
        @JvmStatic
        fun isSameStore(first: PointOfService?, second: PointOfService?): Boolean {
            // && binds tighter than ||, so this reads as "both null" OR "first not null AND geo
            // points equal AND (display names equal OR names equal)". If only first is null, the
            // result is false.
            return (first == null && second == null) || ((first != null) && first.geoPoint
                    == (second?.geoPoint) && (first.displayName == second?.displayName || (first.name == second?.name)))
        }

        @JvmStatic
        fun selectByDpd(pos: PointOfService?, ifIsDpd: Int, elseCase: Int): Int {
            // If pos is null, the elvis returns -1 straight from the function, so neither ifIsDpd
            // nor elseCase is chosen.
            return if (pos?.isDpd ?: return -1) ifIsDpd else elseCase
        }

        @JvmStatic
        fun intToUnsigned16(value: Int): Int {
            // In Kotlin, % keeps the sign of the dividend, so negative inputs give a remainder in
            // -65535..-1. For example, -1 % 65536 = -1.
            val unsignedValue: Int = value % 65536
            // If unsigned the value should be >= 0.
            return if (unsignedValue < 0) unsignedValue + 65536 else unsignedValue
        }

        @JvmStatic
        fun describeCaptureModes(captureModes: Int) {
            val flags: MutableList<String?> =
                java.util.ArrayList<String?>()
            if ((captureModes and 4) != 0) {
                flags.add("IMAGE_CAPTURE")
            }
            if ((captureModes and 1) != 0) {
                flags.add("PREVIEW")
            }
            if ((captureModes and 2) != 0) {
                flags.add("VIDEO_CAPTURE")
            }
            val ignored: String = flags.joinToString("|")
        }

        @JvmStatic
        fun loadEmojiConsistencySet(): Set<*> {
            // Every failure path yields an empty set instead of throwing. This covers a missing
            // class or method (for example on older platforms), a null result, and a wrong element
            // type.
            return try {
                val reflectClass =
                    Class.forName("android.text.EmojiConsistency")
                val reflectMethod: Method?
                reflectMethod = reflectClass.getMethod("getEmojiConsistencySet")
                // invoke(null) works only because the method is static. A null return exits early
                // with an empty set.
                val set: Set<*> = reflectMethod?.invoke(null) as
                Set<*>? ?: return emptySet<Any?>()

                // All entries must be IntArray. A single entry of another type makes the whole
                // result empty, not just filtered.
                for (entry in set) {
                    if (entry !is IntArray) {
                        return emptySet<Any?>()
                    }
                }
                set
            } catch (th: Throwable) {
                emptySet<Any?>()
            }
        }

        /**
         * Counts the entries that report ready at the current time and wraps the counts in a
         * [SampleStats].
         */
        @JvmStatic
        fun countReadySamples(sampleQueue: SampleQueue): SampleStats {
            // One timestamp is taken before the loop, so every entry is judged against the same
            // instant.
            val nowMs = SystemClock.elapsedRealtime()
            var readableSamples = 0
            val writtenSamples = sampleQueue.length()
            // Indexes run from 0 until length(), exclusive. An empty queue gives zero written and
            // zero readable entries.
            for (i in 0..<writtenSamples) {
                if (sampleQueue.isReady(i, nowMs)) {
                    readableSamples++
                }
            }
            return SampleStats(
                1,
                0,
                writtenSamples,
                readableSamples
            )
        }

        /**
         * Builds a request for an RTP stream on the given port.
         */
        @JvmStatic
        fun buildRtpRequest(port: Int): DataSpec {
            val uri = Uri.parse("rtp://0.0.0.0:$port")
            return DataSpec(uri, 1, null, 0L, 0L, -1L, null, 0, emptyMap<String, String>())
        }

        /**
         * Converts a geo point to a location. Missing coordinates become out-of-range values
         * that mark the location as invalid.
         */
        @JvmStatic
        fun toLocation(geoPoint: GeoPoint?): Location {
            val location = Location("Converted Point")
            // The elvis covers both a null geoPoint and a null coordinate. In either case the
            // sentinel later makes isValidLocation return false.
            location.latitude = geoPoint?.latitude ?: -100.0
            location.longitude = geoPoint?.longitude ?: -190.0
            return location
        }

        /**
         * Returns whether the store has at least one weekday opening entry.
         */
        @JvmStatic
        fun hasOpeningHours(store: PointOfService?): Boolean {
            // Any null along the chain counts as size 0, so a missing store, missing hours or
            // missing list all give false.
            return (store?.openingHours?.weekDayOpeningList?.size ?: 0) > 0
        }

        @JvmStatic
        fun merge(
            servicemodel: List<ServiceModel>,
            updates: List<ServiceModel>
        ): List<ServiceModel> {
            // associateBy keeps the last element for each id, so duplicate ids inside one list
            // collapse to their last entry.
            var list2 = servicemodel.associateBy { it.id }
                .toMutableMap()
            // Entries from updates replace entries with the same id. The map keeps insertion
            // order, so replaced ids stay in place and new ids go at the end. For example, [a1,b1]
            // merged with [b2,c2] gives [a1,b2,c2].
            list2 += updates.associateBy { it.id }.toMutableMap()
            return list2.values.toList()
        }

        @JvmStatic
        fun getChildViews(viewGroup: ViewGroup): ArrayList<View> {
            // The list is sized to the child count up front, and children are added in index
            // order, which is their drawing order.
            val childViewList: ArrayList<View> = java.util.ArrayList<View>(
                viewGroup.getChildCount()
            )
            for (i in 0..<viewGroup.getChildCount()) {
                childViewList.add(viewGroup.getChildAt(i))
            }
            return childViewList
        }

        @JvmStatic
        fun withAlpha(color: Int, a: Int): Int {
            // Keeps the low 24 RGB bits and puts a in the top byte. For example, color 0xFF112233
            // with a = 0x80 gives 0x80112233. Values of a from 0 to 255 fit the byte.
            return ((color and 0xFFFFFF) or (a shl 24))
        }

        /**
         * Rotates the given texture matrix by angle around the texture center.
         */
        @JvmStatic
        fun rotateTexture(textureBuffer: FloatArray, angle: Float) {
            // The matrix post-multiplies, so this order moves the center to the origin, rotates
            // about z, and moves back. The result is a rotation around (0.5, 0.5), not around the
            // corner.
            Matrix.translateM(textureBuffer, 0, .5f, .5f, 0f)
            Matrix.rotateM(textureBuffer, 0, angle, 0f, 0f, 1f)
            Matrix.translateM(textureBuffer, 0, -.5f, -.5f, 0f)
        }

        /**
         * Flips the texture vertically.
         */
        @JvmStatic
        fun flipTexture(textureBuffer: FloatArray) {
            // The three steps map y to 1 - y while x stays the same. For example, y = 0 becomes 1
            // and y = 0.25 becomes 0.75.
            Matrix.translateM(textureBuffer, 0, 0f, .5f, 0f)
            Matrix.scaleM(textureBuffer, 0, 1f, -1f, 1f)
            Matrix.translateM(textureBuffer, 0, -0f, -.5f, 0f)
        }

        /**
         * Plays an animation on the fragment's view, unless the fragment or the activity is missing.
         *
         * @param fragment   Fragment to the start animation on.
         * @param activity   Hosting activity.
         * @param showSplash Passed on to the animation listener.
         */
        @JvmStatic
        fun startFragmentAnimation(
            fragment: Fragment?,
            activity: AppCompatActivity?,
            showSplash: Boolean
        ) {
            // Checks that both arguments are non-null, which is what makes the !! operators below
            // safe from null.
            if (!arrayOf<Any?>(fragment, activity).contains(null)) {
                val delay = activity!!.resources
                    .getInteger(android.R.integer.config_longAnimTime).toLong()
                val fallingAnimation =
                    AnimationUtils.loadAnimation(activity, eu.galdarex.bgrouplibrary.R.anim.activity_pop_out)
                // The duration is overridden with the platform's long animation time, so the
                // duration in the animation resource has no effect.
                fallingAnimation.duration = delay
                fallingAnimation.setAnimationListener(
                    FragmentAnimationListener(
                        fragment,
                        activity, showSplash
                    )
                )
                val view = fragment!!.view
                // If the fragment has no view yet, no animation starts, so the listener never
                // runs.
                view?.startAnimation(fallingAnimation)
            }
        }

        /**
         * Shows the fragment in the given container using custom animations.
         *
         * @param activity  Hosting activity.
         * @param fragment  Fragment to show.
         * @param tag       Fragment tag.
         * @param container Container view id.
         */
        @JvmStatic
        fun addFragmentWithAnimation(
            activity: BaseActivity,
            fragment: EditPickupAddressFragment, tag: String?, container: Int
        ) {
            val fragmentManager = activity.getSupportFragmentManager()
            if (fragmentManager != null) {
                val fragmentTransaction = fragmentManager.beginTransaction()
                // The four resources are, in order: enter, exit, pop-enter and pop-exit.
                fragmentTransaction
                    .setCustomAnimations(
                        eu.galdarex.bgrouplibrary.R.anim.activity_push_in,
                        eu.galdarex.bgrouplibrary.R.anim.activity_push_out,
                        eu.galdarex.bgrouplibrary.R.anim.activity_pop_in,
                        eu.galdarex.bgrouplibrary.R.anim.activity_pop_out
                    )
                // replace removes any fragments already in the container before it adds this one
                // under the tag.
                fragmentTransaction.replace(container, fragment, tag)
                // commit() schedules the transaction rather than running it at once. It throws if
                // the activity has already saved its state.
                fragmentTransaction.commit()
            }
        }

        /**
         * Colors the titles of all items in the menu.
         *
         * @param menu
         */
        @JvmStatic
        fun tintMenuItems(menu: Menu?, context: Context) {
            // A null menu does nothing. Otherwise each item's current title is wrapped and
            // recolored.
            if (menu != null) {
                val menuItemCount = menu.size()
                for (i in 0..<menuItemCount) {
                    val item = menu.getItem(i)
                    val spannableString =
                        SpannableString(item.getTitle())
                    applyMenuTint(item, spannableString, context)
                }
            }
        }

        /**
         * Sets the given title on the menu item and colors it.
         *
         * @param item
         * @param title
         * @param context
         */
        @JvmStatic
        fun setMenuItemTitle(item: MenuItem?, title: String?, context: BaseActivity?) {
            if (item != null) {
                val spannableString: SpannableString
                spannableString = if (title == null) {
                    // If no title provided use the item's current title.
                    SpannableString(item.getTitle())
                } else {
                    SpannableString(title)
                }
                applyMenuTint(item, spannableString, context)
            }
        }

        @JvmStatic
        fun applyMenuTint(item: MenuItem?, spannableString: SpannableString, context: Context?) {
            // Blank titles and a missing context are skipped, so the item keeps its old title
            // unchanged.
            if (item != null && !spannableString.isBlank() && context != null) {
                // The span covers the whole title with flags 0, coloring every character with the
                // selected-tab color.
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.tab_icon_selected
                        )
                    ), 0, spannableString.length, 0
                )
                item.setTitle(spannableString)
            }
        }

        @JvmStatic
        fun resolveThemeResourceId(attributeId: Int, context: Context): Int {
            // The attribute is read from the platform Animation_Activity style, not from the
            // context's theme. For example, passing an activity open animation attribute yields
            // that style's animation resource.
            val typedArray = context.obtainStyledAttributes(
                android.R.style.Animation_Activity,
                intArrayOf(attributeId)
            )
            // Index 0 is the only attribute requested. The method returns -1 when the style does
            // not define it.
            val resId = typedArray.getResourceId(0, -1)
            // The TypedArray must be recycled after the value is read and before returning.
            typedArray.recycle()
            return resId
        }

        @JvmStatic
        fun createAdviceIntent(
            context: Context,
            query: String,
            advisorTree: AdvisorQuestion
        ): Intent {
            // The advice activity reads the query and the advisor tree from these two extra keys.
            // The putExtra call compiles only if AdvisorQuestion is Parcelable or Serializable.
            return Intent(context, FactFinderAdviceActivity::class.java)
                .putExtra("extra.query", query)
                .putExtra("extra.campaign", advisorTree)
        }

        @JvmStatic
        fun isFragmentActive(fragment: Fragment?): Boolean {
            // A fragment counts as active only when it is added and still has a hosting activity.
            return (fragment != null && fragment?.activity != null && fragment.isAdded)
        }

        /**
         * Checks whether the camera reports an available flash.
         *
         * Reading the value throws a [java.nio.BufferUnderflowException] on some devices; flash is
         * then treated as not available.
         */
        @JvmStatic
        fun isFlashAvailable(cameraCharacteristicsCompat: CameraPropertyMap): Boolean {
            var returnValue: Boolean?
            try {
                // The cast yields null if the key has no value, and the return below turns null
                // into false.
                returnValue = cameraCharacteristicsCompat.get(
                    CameraCharacteristics.FLASH_INFO_AVAILABLE
                ) as Boolean?
            } catch (e: java.nio.BufferUnderflowException) {
                // A buffer underflow while reading the key is treated the same as "no flash".
                returnValue = false

                // The message depends on whether the device is known to throw here.
                if (QuirkRegistry.quirks.get(FlashAvailabilityBufferUnderflowQuirk::class.java) == null) {
                    String.format(
                        "Exception thrown while checking for "
                                + "flash availability on device not known to throw exceptions during this check. "
                                + "Please file an issue at https://issuetracker.google.com/issues/new?component=618491"
                                + "&template=1257717 with this error message [Manufacturer: %s, Model: %s, API Level:"
                                + " %d].\nFlash is not available.",
                        Build.MANUFACTURER,
                        Build.MODEL,
                        Build.VERSION.SDK_INT
                    )
                } else {
                    String.format(
                        "Device is known to throw an exception"
                                + " while checking flash availability. Flash is not available. [Manufacturer:"
                                + " %s, Model: %s, API Level: %d].",
                        Build.MANUFACTURER,
                        Build.MODEL,
                        Build.VERSION.SDK_INT
                    )
                    // It's a known device quirk to throw an exception at this point so no need to pass the exception along
                }
            }
            // Null, meaning the value was not reported, is treated as no flash.
            return if (returnValue == null) false else returnValue
        }

    }
}
