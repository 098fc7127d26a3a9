/*
 * Collects unrelated static helpers in a companion object next to an abstract metadata decoder.
 * The decoder checks a buffer's layout and hands it to a subclass. The helpers cover Jackson type
 * defaults and messages, Handler creation with a platform or reflective path, key-event dispatch,
 * camera rotation arithmetic, consent and vendor mapping, animator padding, and writes to files
 * and preferences. Each helper works only from its arguments and the objects it calls, so they can
 * be called in any order.
 */
package app.dispatch

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.ColumnIndexUtils
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import android.view.Surface
import android.view.View
import android.view.Window
import app.cache.CacheEntry
import account.NetPriceConfig
import app.consent.ConsentResult
import app.ui4.ToolbarActivity
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.ui.PredefinedUIResponse
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.tcf.core.model.gvl.VendorUrl
import eu.galdarex.bgrouplibrary.activities.cms.CmsContentPageActivity
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.util.ClassUtil
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import androidx.core.view.KeyEventDispatcher
import androidx.core.view.ViewCompat
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataInputBuffer
import com.google.android.exoplayer2.util.Assertions
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Optional
import kotlin.reflect.KClass

/**
 * Subclasses implement decodeBuffer, and callers go through decode, which checks the buffer before
 * delegating.
 */
abstract class CompatUtils {

    fun decode(inputBuffer: MetadataInputBuffer): Metadata? {
        // The !! throws NullPointerException if the input buffer has no data buffer attached.
        val data = inputBuffer.data!!
        // The layout check runs before the decode-only test, so even a buffer that yields null
        // must start at position 0 and be array-backed with offset 0. This lets a subclass read
        // data.array() from index 0; any other layout makes checkArgument throw
        // IllegalArgumentException.
        Assertions.checkArgument(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0)
        // a buffer carrying the Int.MIN_VALUE flag yields no result
        return if (inputBuffer.isDecodeOnly) null else decodeBuffer(inputBuffer, data)
    }

    /**
     * Called only from decode, after the layout check has passed and only for buffers that are not
     * decode-only; data is the same object as inputBuffer.data.
     */
    abstract fun decodeBuffer(inputBuffer: MetadataInputBuffer, data: ByteBuffer): Metadata?

    companion object {

        const val DEFAULT_INDEX = 0
        const val DEFAULT_FLAGS = 0

        // These are companion fields, so each holds one value shared by every caller in the
        // process.
        var methodLookupDone = false
        var onMenuKeyEventMethod: Method? = null
        var fieldLookupDone = false
        var onKeyListenerField: Field? = null

        // A provider, when given, formats every value, null included. Without one, null and
        // CharSequence go through the CharSequence overload, so null appends "null". A Char is
        // appended as one character and anything else uses toString; for example 5 appends "5".
        fun appendValue(builder: StringBuilder, value: Any?, objectProvider: ((Any?) -> CharSequence)?) {
            if (objectProvider != null) {
                builder.append(objectProvider(value))
            } else if (value == null || value is CharSequence) {
                builder.append(value as CharSequence?)
            } else if (value is Char) {
                builder.append(value)
            } else {
                builder.append(value.toString())
            }
        }

        /**
         * Returns the message for a Java 8 or Joda date/time type that no registered module handles,
         * or null for any other type.
         */
        fun unsupportedDateTimeMessage(type: JavaType): String? {
            // The choice is made by the raw class's package prefix. For example,
            // java.time.LocalDate gets the JSR-310 message, org.joda.time.DateTime gets the Joda
            // one, and java.util.Date gets null.
            val name = type.rawClass.name
            if (name.startsWith("java.time.")) {
                return "Java 8 date/time" + " type " + ClassUtil.getTypeDescription(type) + " not supported by default: add Module \"" + "com.fasterxml.jackson.datatype:jackson-datatype-jsr310" + "\" to enable handling"
            }
            if (name.startsWith("org.joda.time.")) {
                return "Joda date/time" + " type " + ClassUtil.getTypeDescription(type) + " not supported by default: add Module \"" + "com.fasterxml.jackson.datatype:jackson-datatype-joda" + "\" to enable handling"
            }
            return null
        }

        /**
         * Returns the localized date range, or the single localized date if both ends are equal.
         */
        fun formatDateRange(
            context: ToolbarActivity,
            dateRange: Pair<BgroupDatePickerData, BgroupDatePickerData>
        ): String {
            val firstDate = dateRange.first
            val lastDate = dateRange.second
            // The two ends are compared with BgroupDatePickerData.equals. Each end is turned into
            // a string with toString before formatting, and two unequal ends are joined with " -
            // ".
            return if (firstDate == lastDate) {
                ColumnIndexUtils.formatDate(context, firstDate.toString())
            } else {
                ("${ColumnIndexUtils.formatDate(context, firstDate.toString())} - ${ColumnIndexUtils.formatDate(context, lastDate.toString())}")
            }
        }

        /**
         * Creates a [FontRequestEmojiCompatConfig] for the first emoji font provider that is installed as a system app.
         * If there is no such provider, it returns null.
         */
        fun createEmojiFontConfig(context: Context): FontRequestEmojiCompatConfig? = DefaultEmojiCompatConfig.create(context)

        /**
         * Creates an asynchronous Handler.
         *
         *  * On API 28 and later, the platform call is used.
         *  * Before that, the hidden async constructor is called through reflection.
         *  * If that constructor cannot be used, a default handler is created.
         */
        fun createAsyncHandler(looper: Looper): Handler {
            // Handler.createAsync exists only from API 28, so it is called directly only on those
            // versions.
            if (Build.VERSION.SDK_INT >= 28) {
                return Handler.createAsync(looper)
            } else {
                try {
                    // Looks up the (Looper, Handler.Callback, boolean) constructor.
                    val constructor = Handler::class.java.getDeclaredConstructor(
                        *arrayOf(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            java.lang.Boolean.TYPE
                        )
                    )
                    // A null callback and true for the boolean produce the asynchronous handler.
                    return constructor.newInstance(looper, null, true)
                } catch (e: IllegalAccessException) {
                    // Do nothing.
                } catch (e: InstantiationException) {
                    // Do nothing.
                } catch (e: NoSuchMethodException) {
                    // Do nothing.
                } catch (e: InvocationTargetException) {
                    // An exception thrown inside the constructor is unwrapped. A RuntimeException
                    // or Error cause is rethrown as it is, and any other cause, null included, is
                    // wrapped in a new RuntimeException.
                    val cause = e.cause
                    if (cause is RuntimeException) {
                        throw (cause as RuntimeException?)!!
                    }
                    if (cause is Error) {
                        throw (cause as Error?)!!
                    }
                    throw RuntimeException(cause)
                }

                // Reached only after one of the three ignored reflection exceptions; it gives an
                // ordinary handler on the same looper.
                return Handler(looper)
            }
        }

        fun createImageReader(
            width: Int,
            height: Int,
            format: Int,
            maxImages: Int
        ): ImageReader {
            // Arguments pass straight through, so the platform's own argument checks apply.
            return ImageReader.newInstance(width, height, format, maxImages)
        }

        // Returns true when current is expected wrapped in exactly one outer pair of parentheses,
        // with surrounding whitespace inside ignored. For example, "( x )" against "x" gives true,
        // "(a)(b)" against "a)(b" gives false, and "((x))" against "x" gives false, because only
        // one layer is removed.
        fun equalsIgnoringOuterParens(current: String, expected: String?): Boolean {
            if (current == expected) {
                return true
            }

            if (current.isEmpty()) {
                return false
            }

            // Tracks parenthesis depth. Because the first character must be '(', depth starts at 1
            // and can fall back to 0 only at a ')'.
            var nestingLevel = 0
            var isFirstChar = true
            for ((index, character) in current.withIndex()) {
                if (isFirstChar) {
                    if (character != '(') {
                        return false
                    }
                    isFirstChar = false
                }

                if (character == '(') {
                    nestingLevel++
                } else if (character == ')') {
                    // If depth returns to 0 before the last character, the first '(' closes early,
                    // as in "(a)(b)", and the string is not wrapped as a whole.
                    nestingLevel--
                    if (nestingLevel == 0 && index != current.length - 1) {
                        return false
                    }
                }
            }

            // Unbalanced input such as "((x)" is rejected here. A balanced string that passed the
            // loop must end with the ')' matching its first '('.
            if (nestingLevel != 0) {
                return false
            }

            // Drops the outer pair and trims. A null expected never equals the result, so only the
            // exact match at the top can succeed for null.
            val innerText = current.substring(1, current.length - 1)
            return innerText.trim().toString() == expected
        }

        /**
         * Before API 28, records the key event on the view's tag and reports whether a view
         * is registered for its key code.
         */
        fun dispatchUnhandledKeyEvent(view: View, event: KeyEvent): Boolean =
            KeyEventDispatcher.dispatchBeforeHierarchy(view, event)

        fun dispatchKeyEventCompat(
            component: KeyEventDispatcher.Component?,
            v: View?,
            callback: Window.Callback?,
            event: KeyEvent
        ): Boolean {
            // With no component there is nothing to dispatch to, so the event is reported as
            // unhandled.
            if (component == null) {
                return false
            }
            return KeyEventDispatcher.dispatchKeyEvent(component, v, callback, event)
        }

        // Returns the value treated as a type's default: zero for a primitive, the NON_EMPTY
        // marker for container and reference types, "" for String, the epoch as a Date or
        // Calendar, or null for anything else.
        fun defaultValueFor(type: JavaType): Any? {
            val cls: Class<*> = type.rawClass
            // A non-null result sends the class down the primitive branch, where it gets the
            // matching zero value.
            val prim = ClassUtil.primitiveType(cls)
            if (prim != null) {
                when (prim) {
                    Int::class.javaPrimitiveType -> return 0
                    Long::class.javaPrimitiveType -> return 0L
                    Boolean::class.javaPrimitiveType -> return false
                    Double::class.javaPrimitiveType -> return 0.0
                    Float::class.javaPrimitiveType -> return 0f
                    Byte::class.javaPrimitiveType -> return 0.toByte()
                    Short::class.javaPrimitiveType -> return 0.toShort()
                    Char::class.javaPrimitiveType -> return Character.MIN_VALUE
                }
                // Reached only for a primitive that none of the eight branches above matches.
                throw IllegalArgumentException("Class ${prim.name} is not a primitive type")
            }
            // This test comes before the String, Date and Calendar checks.
            if (type.isContainerType || type.isReferenceType) {
                return JsonInclude.Include.NON_EMPTY
            }

            if (cls == String::class.java) {
                return ""
            }

            // isTypeOrSubTypeOf also matches subclasses of Date, which still receive a plain Date
            // at epoch 0.
            if (type.isTypeOrSubTypeOf(java.util.Date::class.java)) {
                return Date(0L)
            }

            if (type.isTypeOrSubTypeOf(java.util.Calendar::class.java)) {
                // A GregorianCalendar in the default time zone and locale, reset to epoch
                // millisecond 0.
                val calendar: Calendar = GregorianCalendar()
                calendar.timeInMillis = 0L
                return calendar
            }
            return null
        }

        // Ensures a documents folder exists under the cache directory and returns a path inside
        // it. The file itself is not created.
        fun getDocumentsFile(c: Context, fileName: String?): Optional<File> {
            val cacheFolder = File(c.cacheDir, "documents")
            if (!cacheFolder.exists()) {
                // mkdir creates only the last level, so this relies on the cache directory already
                // existing. If creation fails, the result is empty.
                if (!cacheFolder.mkdir()) {
                    return Optional.empty()
                }
            }
            val file = File(cacheFolder, fileName)
            return Optional.of(file)
        }

        // For a primitive KClass such as Int::class this gives the primitive class int, unlike
        // wrapperClassOf.
        fun javaClassOf(c: KClass<*>): Class<*> = (c as kotlin.reflect.KClass<*>).java

        fun wrapperClassOf(c: KClass<*>): Class<*> {
            val cls = (c as kotlin.reflect.KClass<*>).java
            if (!cls.isPrimitive) return cls
            // Matches primitives by class name to their boxed classes, for example int to Integer
            // and void to Void.
            return when (cls.name) {
                "double" -> java.lang.Double::class.java
                "int" -> java.lang.Integer::class.java
                "byte" -> java.lang.Byte::class.java
                "char" -> java.lang.Character::class.java
                "long" -> java.lang.Long::class.java
                "void" -> java.lang.Void::class.java
                "boolean" -> java.lang.Boolean::class.java
                "float" -> java.lang.Float::class.java
                "short" -> java.lang.Short::class.java
                else -> cls
            }
        }

        fun getRelativeImageRotation(
            destRotationDegrees: Int,
            sourceRotationDegrees: Int,
            isOppositeFacing: Boolean
        ): Int {
            // Opposite facing subtracts and same facing adds. For example, source 90 and dest 270
            // give (90-270+360)%360 = 180 when opposite and (90+270)%360 = 0 otherwise. The +360
            // keeps the result in 0 to 359 for inputs in that range.
            val result: Int = if (isOppositeFacing) {
                (sourceRotationDegrees - destRotationDegrees + 360) % 360
            } else {
                (sourceRotationDegrees + destRotationDegrees) % 360
            }

            // The message is built only when verbose logging is enabled for this tag.
            if (Log.isLoggable("CameraOrientationUtil", Log.VERBOSE)) {
                Log.v("CameraOrientationUtil", StringBuilder().append("getRelativeImageRotation: destRotationDegrees=").append(
                    destRotationDegrees
                ).append(
                    ", sourceRotationDegrees=${sourceRotationDegrees}, isOppositeFacing=${isOppositeFacing}, result=$result"
                ).toString())
            }
            return result
        }

        fun findVendorUrl(vendor: TCFVendor, settings: UsercentricsSettings): VendorUrl? {
            val vendorList = vendor.vendorUrls
            val vendorUrls = vendorList as MutableList<VendorUrl>
            // Preference order: URL for the settings' language, then "en", then the first one.
            val selectedLangUrl = vendorUrls.firstOrNull { it.langId == settings.language }
            // Language matching uses exact string equality, so "EN" does not match "en".
            val englishLangUrl = vendorUrls.firstOrNull { it.langId == "en" }
            val firstUrl = vendorList.firstOrNull()

            // An empty list falls through every branch to null.
            return when {
                selectedLangUrl != null -> selectedLangUrl
                englishLangUrl != null -> englishLangUrl
                firstUrl != null -> firstUrl
                else -> null
            }
        }

        // The copies are shallow: each new Triple holds the same component references as its
        // source.
        fun copyAllOrNull(vararg elements: Triple<Any?, Any?, Any?>): List<Triple<Any?, Any?, Any?>>? {
            val buttonTexts: List<Triple<Any?, Any?, Any?>> = elements.toList()
            // Each element is copied from its three fields. An empty vararg yields null, not
            // an empty list.
            val buttonInfo = buttonTexts.map {
                Triple(it.first, it.second, it.third)
            }

            return if (buttonInfo.isEmpty()) null else buttonInfo
        }

        /**
         * Creates an Intent to display the content page specified by pageId and pageTitle.
         * @param context Context from which the Intent is created.
         * @param pageId Identifier for the specific content page.
         * @param pageTitle Title to be displayed for the content page.
         * @return An Intent configured to start CmsContentPageActivity with the specified pageId and pageTitle.
         */
        fun createContentPageIntent(context: Context, pageId: String?, pageTitle: String?): Intent {
            return Intent(context, CmsContentPageActivity::class.java).apply {
                // Extras go under the literal keys PAGE_ID and PAGE_TITLE, and a null id or title
                // is still put under its key.
                putExtra("PAGE_ID", pageId)
                putExtra("PAGE_TITLE", pageTitle)
            }
        }

        fun playTogetherWithPadding(set: AnimatorSet, items: ArrayList<Animator>) {
            // Takes the latest end time, startDelay plus duration, across all items. For example,
            // (delay 100, 300 ms) and (0, 250 ms) give 400 ms, and an empty list gives 0.
            val totalDuration = items.fold(0L) { totalDuration, item ->
                maxOf(totalDuration, item.startDelay + item.duration)
            }

            // Padding animator that lasts as long as the longest item.
            val paddingAnimator = ValueAnimator.ofInt(0, 0).apply {
                duration = totalDuration
            }

            // Inserts at index 0 of the caller's own list, which changes it in place, so the whole
            // set lasts at least as long as its longest item. Calling this again on the same list
            // adds another padding animator.
            items.add(0, paddingAnimator)
            set.playTogether(items)
        }

        /**
         * Stores the categories with their timestamp as JSON in the preferences.
         */
        @JvmStatic
        fun saveCategoriesCache(oAll: Serializable?, validityTimestamp: Long) {
            // Replaces any earlier entry under CATEGORIES_K_ALL. apply writes the preferences
            // asynchronously.
            NetPriceConfig.preferences.edit().putString(
                "CATEGORIES_K_ALL",
                NetPriceConfig.serializer.toJson(CacheEntry(oAll, validityTimestamp))
            ).apply()
        }

        // Converts Surface rotation constants to degrees, for example ROTATION_90 to 90. Any other
        // int throws IllegalArgumentException.
        fun surfaceRotationToDegrees(surfaceRotation: Int): Int {
            return when (surfaceRotation) {
                Surface.ROTATION_0 -> 0
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> throw IllegalArgumentException("Unsupported surface rotation: $surfaceRotation")
            }
        }

        /**
         * Formats the department as uid and name; an own department also shows its unit name.
         */
        fun formatDepartmentName(department: Department?): String? {
            return if (department == null) {
                null
            } else {
                val nameOfUnit = if (department.isOwnDepartment) department.nameOfUnit else null
                // Only an own department localizes the name and adds a unit. For uid "12", name
                // "Sales" and unit "North" the result is "12 - Sales  - North"; a null unit gives
                // "12 - Sales " with a trailing space.
                if (department.isOwnDepartment) {
                    String.format(
                        "%s - %s %s",
                        department.uid, LocalizationManager.localize(department.name).toString(),
                        if (nameOfUnit != null) " - $nameOfUnit" else ""
                    )
                } else {
                    // Other departments use the raw, unlocalized name, for example "7 - Stock".
                    String.format("%s - %s", department.uid, department.name)
                }
            }
        }

        // Ordinal 0 becomes type 1, and so on up to ordinal 3 as type 4. Any other ordinal throws
        // NoWhenBranchMatchedException. The controller id and consents pass through unchanged.
        @JvmStatic
        fun toConsentResult(response: PredefinedUIResponse): ConsentResult {
            // the interaction constants map in order onto the types 1 to 4
            val type = when (response.userInteraction.ordinal) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                else -> throw NoWhenBranchMatchedException()
            }
            return ConsentResult(
                response.controllerId,
                type,
                response.consents
            )
        }

        /**
         * Writes the given string to a file
         * @param file `File` to write to
         * @param data Data to write to the file
         */
        @JvmStatic
        fun writeStringToFile(file: File, data: String?) {
            val parentFile = file.parentFile
            // Continues only if the path has no parent, the parent exists, or mkdirs creates it;
            // otherwise the method returns without writing.
            if (parentFile == null || parentFile.exists() || parentFile.mkdirs()) {
                // An existing file is kept and its contents are replaced below. A new file is
                // created first, and the method returns if creation fails or throws IOException.
                if (!file.exists()) {
                    try {
                        if (!file.createNewFile()) {
                            return
                        }
                    } catch (e: IOException) {
                        e.message
                        return
                    }
                }

                try {
                    // Null or blank data leaves the file without new content. Write errors are not reported to the caller.
                    if (data != null && !data.isBlank() && file != null) {
                        file.writeText(data)
                    }
                } catch (e: Exception) {
                    e.message
                    // Error writing data to file
                }
            }
        }
    }
}
