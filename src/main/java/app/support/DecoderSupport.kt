/*
 * An abstract kotlinx.serialization decoder that reads only integer primitives, plus a companion
 * of static Android helpers. Subclasses supply the byte, short, int and long reads. Every element
 * and inline call is routed back to those reads, and other primitive kinds fail. The helpers cover
 * drawable tinting, dialogs, pricing futures, lenient message formatting, notification delegation,
 * audio frame header checks and waveform box parsing. Apart from the mutable `helper` field and
 * one shared-preferences flag, they keep no state between calls.
 */
package app.support

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Looper
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.appcompat.AlertDialogBuilder
import com.google.android.exoplayer2.util.ParsableBitArray as BitReader
import com.google.android.exoplayer2.util.ParsableByteArray as ByteBufferReader
import com.google.android.exoplayer2.util.Util
import callbacks.ActionCallback
import androidx.core.content.ContextCompat as ColorUtils
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import app.coroutines.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.CompositeDecoder
import app.ui4.ActionDialogClick
import app.dispatch.ArticlesBinding
import androidx.appcompat.content.res.AppCompatResources
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.data.chemical.CmPersonalProtectiveProduct
import eu.galdarex.bgrouplibrary.data.chemical.Product
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.tools.DialogClickListener
import eu.galdarex.bgrouplibrary.tools.ItemSelectListener
import eu.galdarex.bgrouplibrary.tools.KeyboardShortcutListener
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.DialogOption
import eu.galdarex.bgrouplibrary.tools.StableArrayAdapter
import eu.galdarex.bgrouplibrary.views.cms.NotificationBar
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.io.IOException
import java.util.logging.Level
import java.util.logging.Logger
import java.util.zip.Inflater
import kotlin.math.ceil
import kotlin.math.ln
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import app.listeners.FunctionDelegateAdapter
import waveform.Relay
import app.remote.fetch.CmsContentLoadCoroutine
import app.remote.fetch.RepositoryViewModel
import com.google.android.exoplayer2.extractor.FlacFrameReader.SampleNumberHolder as DrawableResolver
import com.google.android.exoplayer2.extractor.FlacStreamMetadata as SegmentInfo
import java.io.Closeable
import waveform.WaveformData

/**
 * Works as both the element decoder and the composite decoder, so one object reads a whole
 * structure in order. Every concrete subclass must implement the four integer decoders and the
 * eight abstract members declared after them.
 */
abstract class DecoderSupport : Decoder, CompositeDecoder {

    /**
     * Nesting adds no state: the same decoder instance is returned, and ending a structure does
     * nothing.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = this
    override fun endStructure(descriptor: SerialDescriptor) {}

    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T = deserializer.deserialize(this)
    /**
     * The element decoders ignore the descriptor and index. Fields are read in the order the
     * deserializer asks for them, straight from the underlying primitive reads.
     */
    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte = decodeByte()

    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short = decodeShort()
    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int = decodeInt()
    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long = decodeLong()
    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float = decodeFloat()
    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double = decodeDouble()
    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean = decodeBoolean()
    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String = decodeString()
    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char = decodeChar()
    override fun <T> decodeSerializableElement(descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<T>, previousValue: T?): T = decodeSerializableValue(deserializer)
    override fun <T : Any> decodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<T?>, previousValue: T?): T? {
        // A nullable descriptor skips the mark check and goes straight to decoding. With the
        // default `decodeNotNullMark` returning true, a non-nullable one never yields null here.
        if (!deserializer.descriptor.isNullable && !decodeNotNullMark())
            return null
        return decodeSerializableValue(deserializer)
    }

    /**
     * Resolves the element's own descriptor, then uses `decodeInline`, which returns this decoder.
     * An inline value is therefore read as its underlying primitive from the same stream.
     */
    override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder {
        return decodeInline(descriptor.getElementDescriptor(index))
    }
    /**
     * Enums, booleans, chars, floats, doubles and strings all go through `throwUnsupportedType`.
     * The trailing NullPointerException is reached only if a subclass overrides that hook without
     * throwing.
     */
    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int {
        throwUnsupportedType()
        throw NullPointerException()
    }
    override fun decodeBoolean(): Boolean {
        throwUnsupportedType()
        throw NullPointerException()
    }
    /**
     * Subclass-provided reads; each element decoder for these types lands here.
     */
    abstract override fun decodeByte(): Byte
    abstract override fun decodeShort(): Short
    override fun decodeChar(): Char {
        throwUnsupportedType()
        throw NullPointerException()
    }
    override fun decodeFloat(): Float {
        throwUnsupportedType()
        throw NullPointerException()
    }
    override fun decodeDouble(): Double {
        throwUnsupportedType()
        throw NullPointerException()
    }
    // Untyped values are not supported unless a subclass overrides this
    open fun throwUnsupportedType() {
        throw SerializationException("${this::class} can't retrieve untyped values")
    }
    abstract override fun decodeInt(): Int
    abstract override fun decodeLong(): Long
    /**
     * Unsupported in the same way as the other non-integer types.
     */
    override fun decodeString(): String {
        throwUnsupportedType()
        throw NullPointerException()
    }
    /**
     * Always reports a value present, so by default nullable elements are never decoded as null.
     */
    override fun decodeNotNullMark(): Boolean {
        return true
    }
    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this
    /**
     * Abstract members each concrete subclass must implement. Nothing in this class calls them.
     */
    abstract fun compareAndSetListeners(mode: Any?, first: Any?, second: Any?): Boolean
    abstract fun compareAndSetValue(mode: Any?, first: Any?, second: Any?): Boolean
    abstract fun compareAndSetWaiters(mode: Any?, first: Any?, second: Any?): Boolean
    abstract fun writeFieldPair(first: Any?, second: Any?)
    abstract fun writeFieldThread(value: Any?, thread: Thread)
    abstract fun encodeStringRange(s: String, bytes: ByteArray, start: Int, end: Int): Int
    abstract fun readBytesRange(start: Int, end: Int, bytes: ByteArray): Int
    abstract fun readStringRange(start: Int, end: Int, bytes: ByteArray): String
    companion object {
        /**
         * Treats `tint` as a color resource id, resolves it through ContextCompat against the
         * given context, then applies it with `tintDrawable`.
         */
        @JvmStatic
        fun tintDrawableWithColor(drawable: Drawable?, tint: Int, context: Context): Drawable? {
            return tintDrawable(drawable, ColorUtils.getColor(context, tint))
        }
        /**
         * A null product gives an entry whose fields are all null. The first constructor argument
         * is always null.
         */
        @JvmStatic
        fun toPersonalProtectiveProduct(p: Product?) = CmPersonalProtectiveProduct(null, p?.articleNumber, p?.articleNumberDisplay, p?.articleTitle, p?.previewPicture)

        /**
         * Throws IllegalStateException when called off the main thread. When
         * `Looper.getMainLooper()` returns null, the check is skipped and the call returns
         * quietly.
         */
        @JvmStatic
        fun ensureMainThread() {
            if (Looper.getMainLooper() == null) return
            val mainLooper = Looper.getMainLooper()
            check(mainLooper?.thread == Thread.currentThread()) { "Must be called on the main thread" }
        }

        /**
         * Shared mutable static field, visible to Java as a plain static. It stays null until
         * something assigns it.
         */
        @JvmField
        var helper: ArticlesBinding? = null


        @JvmStatic
        fun bindNotificationBar(repository: RepositoryViewModel?, owner: LifecycleOwner?, bar: NotificationBar?) {
            // Does nothing unless all three arguments are non-null, which makes the `!!` below
            // safe.
            if (!arrayOf<Any?>(repository, owner, bar).contains(null)) {
                val liveData = MutableLiveData<Any?>()
                val scope = repository!!.viewModelScope
                // Loads the content on the IO dispatcher inside the view model's scope, so the
                // load is tied to that view model's lifetime. Results arrive through `liveData`.
                CoroutineLauncher.launch(scope, Dispatchers.IO, CmsContentLoadCoroutine(liveData, repository, null), 2)
                // Observing with `owner` delivers updates to the bar only while that lifecycle is
                // active.
                liveData.observe(owner!!, FunctionDelegateAdapter(ActionCallback(bar, 10), 4))
            }
        }

        /**
         * Localizes both the title and the button text before showing the dialog. The positive
         * button forwards to `listener`, and the cancel button has no handler.
         */
        @JvmStatic
        fun showBookmarkDialog(activity: BookmarkDetailActivity, title: String, buttonText: String, listener: ItemSelectListener) {
            val builder = AlertDialogBuilder(activity, R.style.AlertDialogTheme)
            // The title is cleared on the builder and then written directly into `params`, so the
            // localized string is the one the dialog shows.
            builder.setTitle(null)
            val localizedTitle = LocalizationManager.localize(title).toString()
            builder.params.title = localizedTitle

            builder.setPositiveButton(LocalizationManager.localize(buttonText).toString(), ActionDialogClick(listener, 2))
            builder.setNegativeButton(LocalizationManager.localize("common_cancel").toString(), null)
            builder.show()
        }

        @JvmStatic
        fun createPricingRequest(priceItems: List<ListenableFuture<*>>, priceTable: Executor, connection: ScheduledExecutorService): ListenableFuture<*> {
            // One entry per item, in list order, each shielded from cancelling its source; an
            // empty list gives an empty result. Failed entries become null, and the whole request
            // gives up after 5 seconds.
            val ids = ArrayList<ListenableFuture<*>>()
            priceItems.forEach { priceItem -> ids.add(Futures.nonCancellationPropagating(priceItem)) }
            val pricingRequest = Futures.successfulAsList(ids)
            // The timeout runs on `connection`, and the identity transform runs on `priceTable`.
            // If the 5 seconds pass first, the returned future fails.
            return Futures.transform(Futures.withTimeout(pricingRequest, 5000L, TimeUnit.MILLISECONDS, connection), { it }, priceTable)
        }
        /**
         * Null-safe: a null drawable is returned unchanged. SRC_ATOP tinting keeps the drawable's
         * alpha and replaces its colors with `tint`.
         */
        @JvmStatic
        fun tintDrawable(drawable: Drawable?, tint: Int): Drawable? {
            drawable?.setTintMode(PorterDuff.Mode.SRC_ATOP)
            drawable?.setTint(tint)
            return drawable
        }
        /**
         * Shows a single-field text dialog. The field is prefilled with `initial`, its text is
         * selected on focus, and the keyboard is forced open.
         */
        @JvmStatic
        fun showTextInputDialog(context: Context, title: String?, initial: String?, listener: ItemSelectListener) {
            val builder = AlertDialogBuilder(context, R.style.AlertDialogTheme)
            // A null title leaves the dialog without a title instead of localizing null.
            val localizedTitle = if (title != null) LocalizationManager.localize(title).toString() else null
            builder.setTitle(localizedTitle)
            val view = LayoutInflater.from(context).inflate(R.layout.layout_decoder_support, null, false)
            builder.setView(view)
            val textInput = view.findViewById<EditText>(R.id.editText)
            textInput.setText(initial)
            textInput.setSelectAllOnFocus(true)
            textInput.requestFocus()

            // The OK handler receives the EditText itself, so it reads the text at click time
            // rather than the initial value.
            builder.setPositiveButton(LocalizationManager.localize("common_ok").toString(),
                app.ui4.DialogClickListener(9, textInput, listener))
            // Key events on the dialog go to a listener holding the same field and `listener`, so
            // a keyboard shortcut can confirm the input.
            val keyListener = KeyboardShortcutListener(textInput, listener)
            builder.params.onKeyListener = keyListener
            builder.params.cancelable = true
            builder.setNegativeButton(LocalizationManager.localize("common_cancel").toString(), null)
            val dialog = builder.show()
            // The window exists only after `show()`, so the soft-input mode can be set only at
            // this point.
            val window = dialog.getWindow()
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        /**
         * Lists the options as selectable items and reports the choice through `listener`. An
         * empty array is rejected with IllegalArgumentException.
         */
        @JvmStatic
        fun showOptionsDialog(context: Context, options: Array<DialogOption>, listener: ItemSelectListener) {
            if (options.isEmpty()) {
                throw IllegalArgumentException("Please provide at least one option")
            }

            val builder = AlertDialogBuilder(context, R.style.AlertDialogTheme)
            builder.setTitle(null)
            val items = arrayOfNulls<String>(options.size)
            // Only enabled options are passed through localization. Disabled ones show their raw
            // `value` text.
            options.forEachIndexed { index, option -> items[index] = if (option.enabled) LocalizationManager.localize(option.value).toString() else option.value }
            // The click listener receives the full options array, so it can map a clicked index
            // back to its DialogOption.
            builder.setItems(items, DialogClickListener(0, listener, options))
            val list = builder.show().listView
            // After showing, the list's adapter is replaced with one built on the same `items` and
            // a custom row layout.
            list.adapter = StableArrayAdapter(context, R.layout.layout_decoder_support_2, items)
        }
        /**
         * Unlike `tintDrawable`, this leaves the tint mode unchanged and does not accept null.
         */
        @JvmStatic
        fun setDrawableTint(drawable: Drawable, tint: Int) {
            drawable.setTint(tint)
        }
        /**
         * Replaces each `%s` in order with the next argument. Arguments left over are appended in
         * brackets. For example, `formatMessage("a %s b", 1, 2)` gives `a 1 b [2]`, and
         * `formatMessage("x %s %s", 7)` gives `x 7 %s`.
         */
        @JvmStatic
        fun formatMessage(header: String, vararg formatArgs: Any?): String {
            // The arguments are replaced in place by their string forms
            @Suppress("UNCHECKED_CAST")
            val args = formatArgs as Array<Any?>

            // First pass: every argument becomes a string, and null becomes "null". The vararg
            // array itself is overwritten.
            for (index in args.indices) {
                val arg = args[index]
                args[index] = if (arg != null) {
                    // If `toString` throws, the warning is logged and the argument becomes
                    // `<ClassName@hexIdentityHash threw ExceptionClass>`, so formatting itself
                    // never fails on a bad argument.
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        val name = arg.javaClass.name
                        val hashCode = System.identityHashCode(arg)
                        val toHexString = Integer.toHexString(hashCode)
                        val sb = StringBuilder(name.length + 1 + toHexString.length)
                        sb.append(name)
                        sb.append('@')
                        sb.append(toHexString)
                        val errorMessage = sb.toString()
                        Logger.getLogger("com.google.common.base.Strings").log(
                            Level.WARNING,
                            (if (errorMessage.length != 0) "Exception during lenientFormat for ".plus(errorMessage) else String("Exception during lenientFormat for ".toCharArray())),
                            e
                        )
                        val name2 = e.javaClass.name
                        val sb2 = StringBuilder(errorMessage.length + 9 + name2.length)
                        sb2.append("<")
                        sb2.append(errorMessage)
                        sb2.append(" threw ")
                        sb2.append(name2)
                        sb2.append(">")
                        sb2.toString()
                    }
                } else {
                    "null"
                }
            }
            // Capacity guess: the template length plus 16 characters per argument.
            val builder = StringBuilder(header.length + 16 * args.size)
            var templateStart = 0

            var i = 0

            // Stops at whichever runs out first, the arguments or the placeholders.
            // `templateStart` skips the two characters of each consumed `%s`.
            while (i < args.size) {
                val placeholderStart = header.indexOf("%s", templateStart)

                if (placeholderStart == -1) {
                    break
                }

                builder.append(header, templateStart, placeholderStart)

                builder.append(args[i++])

                templateStart = placeholderStart + 2
            }

            // Copies the rest of the template, including any unused `%s` markers.
            builder.append(header, templateStart, header.length)

            // Leftover arguments are joined with ", " inside " [...]", keeping their order.
            if (i < args.size) {
                builder.append(" [")
                builder.append(args[i++])

                while (i < args.size) {
                    builder.append(", ")
                    builder.append(args[i++])
                }

                builder.append(']')
            }

            return builder.toString()
        }
        /**
         * The bounds check comes first. For example, (-1, 2, 5) and (3, 6, 5) throw
         * IndexOutOfBoundsException, while (5, 2, 6) passes the bounds check and throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun checkSubRange(fromIndex: Int, toIndex: Int, size: Int) {
            when {
                fromIndex < 0 || toIndex > size -> throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
                fromIndex > toIndex -> throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }
        @JvmStatic
        fun initNotificationDelegation(context: Context) {
            // Runs at most once: after a successful pass on Android Q or later, the stored flag
            // makes later calls return immediately.
            if (context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).getBoolean("proxy_notification_initialized", false)) return
            var flag: Boolean
            try {
                val appContext = context.applicationContext
                val info = appContext.packageManager?.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
                // Delegation defaults to on when the manifest meta-data key is absent, and also
                // when the package lookup fails.
                flag = if (info?.metaData?.containsKey("firebase_messaging_notification_delegation_enabled") == true) info.metaData.getBoolean("firebase_messaging_notification_delegation_enabled") else true
            } catch (e: PackageManager.NameNotFoundException) {
                flag = true
            }
            // Below Android Q nothing is written, so the flag stays unset and the next call
            // repeats the lookup.
            if (PlatformVersion.isAtLeastQ()) {
                val task = TaskCompletionSource<Void>()
                // Hands notifications to Play services when delegation is on, and records that
                // the setting was made.
                val manager = context.getSystemService(android.app.NotificationManager::class.java)
                manager?.notificationDelegate = if (flag) "com.google.android.gms" else null
                context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit().putBoolean("proxy_notification_initialized", true).apply()
                task.setResult(null)
                task.getTask()
            } else Tasks.forResult(null)
        }
        /**
         * Maps a 4-bit block-size key to a sample count, and returns -1 for reserved or
         * out-of-range keys. Keys 2 to 5 give 576, 1152, 2304 and 4608. Keys 8 to 15 give 256
         * through 32768. Keys 6 and 7 read an extra 8-bit or 16-bit value from `reader` and add 1,
         * so they advance its position.
         */
        @JvmStatic
        fun resolveFrameSize(index: Int, reader: ByteBufferReader): Int {
            return when (index) {
                0 -> -1
                1 -> 192
                in 2..5 -> 576 shl (index - 2)
                6 -> reader.readUnsignedByte() + 1
                7 -> reader.readUnsignedShort() + 1
                in 8..15 -> 256 shl (index - 8)
                else -> -1
            }
        }
        /**
         * Reads one frame header at the reader's position and checks it against the stream
         * metadata, ending with a CRC-8 over the header bytes. On a true result, `resolver` holds
         * the frame's first sample number. It can also be written when a later check fails, and
         * the reader is left wherever parsing stopped.
         */
        @JvmStatic
        fun isValidSegment(reader: ByteBufferReader, info: SegmentInfo, index: Int, resolver: DrawableResolver): Boolean {
            val startPosition = reader.position
            val header = reader.readUnsignedInt()
            // The top 16 bits must equal `index`. Their lowest bit then selects variable block
            // size.
            val marker = header ushr 16
            if (marker != index.toLong()) return false
            val variableBlockSize = marker and 1L == 1L
            val sampleRateKey = (header shr 8 and 0xf).toInt()
            val channelKey = (header shr 4 and 0xf).toInt()
            val blockSizeKey = (header shr 12 and 0xf).toInt()
            val bitsPerSampleKey = (header shr 1 and 7).toInt()
            val reserved = header and 1L == 1L
            var value = false
            // Keys 0 to 7 must equal the channel count minus one; for example, key 1 means 2
            // channels. Keys 8 to 10 require stereo metadata, and any higher key rejects the
            // frame.
            val channelsMatch = if (channelKey <= 7) channelKey == info.channels - 1 else if (channelKey <= 10) info.channels == 2 else false

            if (channelsMatch) {
                // Bits-per-sample key 0 means "take it from the metadata" and is always accepted.
                if (bitsPerSampleKey == 0 || bitsPerSampleKey == info.bitsPerSampleLookupKey) {
                    if (!reserved) {
                        // A malformed UTF-8 style number makes the header invalid rather than
                        // letting the exception escape.
                        val number = try {
                            reader.readUtf8EncodedLong()
                        } catch (e: NumberFormatException) {
                            return false
                        }
                        // With fixed block size, the coded number is a frame index. For example,
                        // frame 3 with a maximum block size of 4096 gives sample 12288.
                        resolver.sampleNumber = if (variableBlockSize) number else number * info.maxBlockSizeSamples
                        val blockSize = resolveFrameSize(blockSizeKey, reader)
                        if (blockSize == -1 || blockSize > info.maxBlockSizeSamples) return false
                        // Key 0 means the metadata rate applies and needs no check. Keys 1 to 11
                        // are compared as lookup keys.
                        if (sampleRateKey != 0) {
                            if (sampleRateKey <= 11) {
                                if (sampleRateKey != info.sampleRateLookupKey) return false
                            } else {
                                val sampleRate = info.sampleRate

                                // Key 12 reads kHz (44 gives 44000), key 13 reads Hz, and key 14
                                // reads tens of Hz. Key 15 rejects the frame.
                                val readRate = when (sampleRateKey) {
                                    12 -> reader.readUnsignedByte() * 1000
                                    13 -> reader.readUnsignedShort()
                                    else -> if (sampleRateKey <= 14) reader.readUnsignedShort() * 10 else return false
                                }

                                if (readRate != sampleRate) return false
                            }
                        }
                        val checksum = reader.readUnsignedByte()

                        val data = reader.data
                        val end = reader.position - 1
                        // Checksum over every header byte before the checksum byte
                        val crc = Util.crc8(data, startPosition, end, 0)

                        return checksum == crc
                    }
                }
            }
            // Reached only when the channel, bit-depth or reserved-bit checks fail; it is always
            // false.
            return value
        }
        /**
         * Returns null unless the API level is at least 31, the system weight adjustment is set
         * (not `Int.MAX_VALUE`) and nonzero, and a typeface is given.
         */
        @JvmStatic
        fun createWeightAdjustedTypeface(configuration: Configuration, typeface: Typeface?): Typeface? {
            val value = if (Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != Int.MAX_VALUE && configuration.fontWeightAdjustment != 0 && typeface != null)
                // The sum is clamped to 1..1000. For example, weight 400 with adjustment 300 gives
                // 700, and weight 900 with 300 is capped at 1000.
                Typeface.create(typeface, (configuration.fontWeightAdjustment + typeface.getWeight()).coerceIn(1, 1000), typeface.isItalic) else null
            return value
        }
        /**
         * Resource id 0 gives null. `mutate()` gives the caller a drawable whose tint does not
         * leak into other drawables loaded from the same resource.
         */
        @JvmStatic
        fun loadDrawable(resId: Int, context: Context): Drawable? {
            return if (resId != 0) AppCompatResources.getDrawable(context, resId)?.mutate() else null
        }
        /**
         * Anonymous users and inactive or missing management always give false.
         */
        @JvmStatic
        fun canUseCostCenter(management: CostCenterManagement?, user: User?): Boolean {
            if (user != null && !user.isAnonymous && management != null && management.isActive) {
                val ksm = management.ksm
                val costCenter = management.defaultCostCenter
                // Each higher `ksm` value needs more defaults. Mode 1 needs a default cost center,
                // mode 2 also needs its default cost object, and mode 3 also needs a default
                // purchase reason. Any other value gives false.
                return when(ksm) {
                    1 -> if (costCenter != null) true else false
                    2 -> if (costCenter?.defaultCostObject != null) true else false
                    3 -> if (costCenter?.defaultCostObject != null && management.defaultPurchaseReason != null) true else false
                    else -> false
                }
            }    else return false
        }

        /**
         * Parses a header and then a sequence of size-prefixed boxes, decoding only one box type
         * into WaveformData. Any structural error makes the whole call return null rather than a
         * partial list.
         */
        @JvmStatic
        fun parseWaveformBoxes(reader: ByteBufferReader): ArrayList<WaveformData>? {
            // The first byte must be zero; the following 7 bytes are skipped unread.
            if(reader.readUnsignedByte() != 0) return null
            reader.skipBytes(7)

            var hint: ByteBufferReader
            // One tag means the boxes follow uncompressed in the same reader. The other means the
            // rest is raw deflate data (`Inflater(true)`, without a zlib wrapper) inflated into a
            // new buffer. Any other tag gives null.
            when(reader.readInt()) {
                0x72617720 -> {
                    hint = reader
                }
                0x64666c38 -> {
                    hint = ByteBufferReader()
                    // The inflater is ended on every path: success, failed inflation, and a thrown
                    // exception, which is rethrown.
                    val inflater = Inflater(true)
                    val inflated = try {
                        Util.inflate(reader, hint, inflater)
                    } catch (e: Throwable) {
                        inflater.end()
                        throw e
                    }
                    if (!inflated) {
                        inflater.end()
                        return null
                    }
                    inflater.end()
                }
                else -> return null
            }
            val boxes = ArrayList<WaveformData>()
            // Each box's size includes its own 4-byte size and 4-byte type fields. A size that
            // does not move forward or that overruns the limit aborts, which also rules out an
            // endless loop.
            while(hint.position < hint.limit()) {
                val startPos = hint.position
                val boxSize = hint.readInt()
                val endPos = startPos + boxSize
                if(endPos <= startPos || endPos > hint.limit()) return null

                val boxType = hint.readInt()
                // Boxes of any other type are skipped whole by jumping to their end.
                if(boxType != 0x6d657368) {
                    hint.setPosition(endPos)
                    continue
                }
                val entry = run {
                    // Reads a table of float amplitudes, stored as raw IEEE bits, and then a row
                    // count. The limits of 10000 and 32000 bound the allocations before any
                    // indexing.
                    val relayCount = hint.readInt()
                    if(relayCount < 0 || relayCount > 10000) return@run null
                    val baseAmplitudes = FloatArray(relayCount) { Float.fromBits(hint.readInt()) }
                    val padding = hint.readInt()
                    if(padding < 0 || padding > 32000) return@run null

                    // Width of each delta in bits, ceil(log2(2 × count)). For example, 3 entries
                    // give ceil(log2 6) = 3 bits.
                    val log2 = ceil(ln(2.0 * relayCount) / ln(2.0)).toInt()
                    // The bit reader spans the whole backing array from the current byte. Its
                    // reads do not move `hint`, which is why the box end is restored explicitly
                    // afterwards.
                    val flags = BitReader(hint.data, hint.data.size).apply { setPosition(hint.position * 8) }
                    val amplitudes = FloatArray(padding * 5)
                    val indices = IntArray(5)

                    var outputIndex = 0
                    // Each of the 5 columns keeps its own running index, starting at 0, and each
                    // row adds a zigzag-coded delta to it.
                    for(r in 0 until padding) {
                        for(c in 0 until 5) {
                            val baseIdx = indices[c]
                            val delta = flags.readBits(log2)
                            // Zigzag decoding maps 0, 1, 2, 3 to 0, -1, 1, -2. For example, index
                            // 2 with delta 3 becomes 0.
                            val logIdx = baseIdx + ((delta shr 1) xor (-(delta and 1)))
                            if(logIdx >= relayCount || logIdx < 0) return@run null

                            amplitudes[outputIndex++] = baseAmplitudes[logIdx]
                            indices[c] = logIdx
                        }
                    }
                    val offset = flags.getPosition()
                    // Rounds up to a byte boundary, so 13 becomes 16 and 16 stays 16.
                    flags.setPosition((offset + 7) and -8)

                    val groupCount = flags.readBits(32)
                    // Each group header takes at least 48 bits of the remaining data
                    if(groupCount < 0 || groupCount.toLong() * 48L > hint.data.size * 8L - flags.getPosition()) return@run null
                    // Each group header reads 8 + 8 + 32 bits, which is the 48 bits used in the
                    // bound above. A size over 128000 rejects the whole box.
                    val relays = Array(groupCount) { idx ->
                        val startSym = flags.readBits(8)
                        val endSym = flags.readBits(8)
                        val relaySize = flags.readBits(32)
                        if(relaySize < 0 || relaySize > 128000) return@run null

                        // Row indices are coded with ceil(log2(2 × rows)) bits. For example, 4
                        // rows give 3 bits.
                        val secondaryLog2 = ceil(ln(2.0 * padding) / ln(2.0)).toInt()
                        val tempAmps = FloatArray(relaySize * 3)
                        val tempGrades = FloatArray(relaySize * 2)
                        var trackIdx = 0

                        for(i in 0 until relaySize) {
                            val idxDelta = flags.readBits(secondaryLog2)
                            // The row index is a running zigzag sum that restarts at 0 for each
                            // group. It must stay within 0 to rows - 1.
                            trackIdx += ((idxDelta shr 1) xor (-(idxDelta and 1)))
                            if(trackIdx < 0 || trackIdx >= padding) return@run null

                            // Columns 0 to 2 of the chosen row go to the amplitudes, and columns 3
                            // to 4 go to the grades.
                            val srcIndex = trackIdx * 5
                            tempAmps[i * 3] = amplitudes[srcIndex]
                            tempAmps[i * 3 + 1] = amplitudes[srcIndex + 1]
                            tempAmps[i * 3 + 2] = amplitudes[srcIndex + 2]
                            tempGrades[i * 2] = amplitudes[srcIndex + 3]
                            tempGrades[i * 2 + 1] = amplitudes[srcIndex + 4]
                        }
                        Relay(startSym, tempAmps, tempGrades, endSym)
                    }

                    WaveformData(relays)
                }
                // One bad box discards every box already parsed.
                if(entry == null) {
                    return null
                }
                boxes += entry
                // Continues at the declared box end, whatever the bit reader consumed.
                hint.setPosition(endPos)
            }
            return boxes
        }
        /**
         * Null is ignored, and only IOException is swallowed; any other exception from `close()`
         * still propagates.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ioe: IOException) {
                    // Ignored
                }
            }
        }
    }

}
