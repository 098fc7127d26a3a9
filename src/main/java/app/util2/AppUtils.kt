/*
 * Gathers app-wide helpers. The abstract base declares role-specific members that throw
 * UnsupportedOperationException unless a subclass overrides them, and it gives working defaults
 * for showing a push notification and for building the PendingIntent that launches
 * ShortcutActivity. The companion holds static helpers for activity launching that prefers
 * BaseActivity transitions, keyboard and snackbar handling, main-thread checks and posting, trace
 * counters, public-key pins, salted hashes, stock-status derivation, font metadata lookup and SVG
 * path parsing. The trace helpers share cached reflected methods and the app trace tag in
 * companion fields. Below API 29 only isTraceEnabled fills traceTagApp, so traceCounter passes tag
 * 0 until isTraceEnabled has run once.
 */
package app.util2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EdgeEffect
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.LifecycleCoroutineScope
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.WebViewActivity
import eu.galdarex.bgrouplibrary.activities.aftersales.AfterSalesActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.Stock
import eu.galdarex.bgrouplibrary.extensions.bgroup.AvailabilityDTO
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import app.adjust.AdjustConsentAdapter
import androidx.core.util.Preconditions
import app.common.ViewUtils
import app.listeners.StockStatus
import app.aftersales.AfterSalesActionType
import app.ui4.ShortcutActivity
import com.google.android.material.snackbar.Snackbar
import app.metadata.MetadataRecord
import app.svg.PathSegment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import okio.ByteString.Companion.toByteString
import java.net.URLEncoder

abstract class AppUtils {
    // Each subclass overrides only the members of its own role; the others are not supported.
    open val deviceId: String? get() = unsupported()
    open val statusCode: Int get() = unsupported()
    open fun isEnabled(): Boolean = unsupported()
    open fun applyInputFilters(filters: Array<InputFilter>): Array<InputFilter> = unsupported()
    open fun wrapTransformationMethod(
        method: TransformationMethod?,
    ): TransformationMethod? = unsupported()

    open fun createIntent(
        context: Context,
        message: Any?,
    ): Intent? = unsupported()
    open fun accepts(message: Any?): Boolean = unsupported()
    open fun setTrackingEnabled(enabled: Boolean): Unit = unsupported()
    open fun setLoggingEnabled(enabled: Boolean): Unit = unsupported()
    open fun setDebugMode(debug: Boolean): Unit = unsupported()
    open fun setAdConsent(consent: Boolean): Unit = unsupported()

    @Throws(SSLPeerUnverifiedException::class)
    open fun verifyCertificateChain(
        hostname: String,
        unverifiedChain: List<Certificate>,
    ): List<Certificate> = unsupported()

    /**
     * The message is the runtime class name of the concrete subclass, so a stack trace shows which
     * subclass lacks the override; the Nothing return type lets this call satisfy any declared
     * return type.
     */
    private fun unsupported(): Nothing = throw UnsupportedOperationException(javaClass.name)

    /**
     * Works only when the instance is an AdjustConsentAdapter; on any other subclass the cast
     * throws ClassCastException.
     */
    open fun logConsentFailure(e: Exception) {
        (this as AdjustConsentAdapter).logger.logError("Failed to apply consent to Adjust", e)
    }

    open fun showNotification(
        context: Context,
        notificationProvider: RemoteMessage,
    ) {
        // A data-only message carries no notification payload, so nothing is shown for it.
        val content = notificationProvider.notification ?: return
        val packageName = context.packageName
        // Returns without posting anything when the package has no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK,
        )
        val channelId = context.resources.getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val mBuilder = NotificationCompat.Builder(context, channelId)
        mBuilder.setSmallIcon(eu.galdarex.bgrouplibrary.R.drawable.ic_bg_aps)
        // A missing title or body leaves that text unset.
        mBuilder.setContentTitle(content.title)
        mBuilder.setContentText(content.body)
        mBuilder.setAutoCancel(true)
        mBuilder.setChannelId(channelId)
        // The default stream, with sonification content and notification usage.
        mBuilder.setSound(defaultSoundUri)
        // From API 26 a notification only appears on an existing channel. Once a channel with this
        // id exists, createNotificationChannel does not change its importance, lights or
        // vibration, so the settings below only take effect the first time.
        val notificationManager =
            context.getSystemService(
                Context.NOTIFICATION_SERVICE,
            ) as NotificationManager?
        val channel =
            NotificationChannel(
                channelId,
                context.resources.getString(R.string.global_default_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH,
            )

        channel.enableLights(true)
        channel.setLightColor(getColorInt(R.color.blue, context))
        channel.enableVibration(true)
        notificationManager?.createNotificationChannel(channel)
        mBuilder.setContentIntent(createLaunchPendingIntent(context))
        mBuilder.setColor(getColorInt(R.color.blue, context))

        val notification: Notification = mBuilder.build()
        notification.flags =
            notification.flags or
            Notification.FLAG_AUTO_CANCEL
        // The fixed id 0 replaces any notification this app posted earlier with id 0, so only the
        // latest message stays visible.
        notificationManager!!.notify(0, notification)
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse the same PendingIntent slot.
     * Android 12 and later require an explicit mutability flag, which FLAG_IMMUTABLE supplies.
     */
    open fun createLaunchPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, ShortcutActivity::class.java)
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    companion object {
        /**
         * Returns how much of the pull the edge effect consumed. On older versions the whole
         * deltaDistance is reported as consumed, so a caller that subtracts the result sees
         * nothing left over.
         */
        fun onPullDistance(
            edgeEffect: EdgeEffect,
            deltaDistance: Float,
            displacement: Float,
        ): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                @Suppress("deprecation")
                edgeEffect.onPullDistance(deltaDistance, displacement)
            } else {
                @Suppress("deprecation")
                edgeEffect.onPull(deltaDistance, displacement)
                // Version before API 31 does not provide return value
                deltaDistance
            }
        }

        /**
         * Does nothing if context, URL or title is null. The URL is form-encoded and appended to
         * the localized "pdf_viewer_url" prefix; for example "a b.pdf" becomes "a+b.pdf". The
         * viewer also gets the title and the toolbar colour as extras.
         */
        @JvmStatic
        fun openPdfViewer(
            context: Context?,
            pdfUrl: String?,
            title: String?,
            @ColorInt toolbarColor: Int,
        ) {
            if (arrayOf(context, pdfUrl, title).contains(null)) return
            val intent =
                Intent(context, WebViewActivity::class.java)
                    .putExtra(
                        WebViewActivity.EXTRA_URL,
                        LocalizationManager.localize("pdf_viewer_url").toString() +
                            URLEncoder.encode(pdfUrl, "UTF-8"),
                    )
                    .putExtra(WebViewActivity.EXTRA_TITLE, title)
                    .putExtra(WebViewActivity.EXTRA_HEADER_COLOR, toolbarColor)
            // The null check at the top guarantees context is non-null here.
            startActivitySafely(context!!, intent)
        }

        /**
         * A null intent is ignored. A BaseActivity starts it with its transition, any other
         * context with a plain startActivity, and a null context does nothing.
         */
        fun startActivitySafely(
            context: Context?,
            intent: Intent?,
        ) {
            if (intent != null) {
                if (context is BaseActivity) {
                    context.startActivityWithTransition(intent)
                } else {
                    context?.startActivity(intent)
                }
            }
        }

        @JvmStatic
        fun startActivityForResultCompat(
            context: Context?,
            intent: Intent,
            requestCode: Int?,
        ) {
            val ANIMATION_BUNDLE = Bundle()
            // BaseActivity is tested first because it is also an Activity and would otherwise fall
            // into the next branch.
            when (context) {
                is BaseActivity -> {
                    context.startActivityWithTransitionForResult(requestCode, intent)
                }

                is Activity -> {
                    // A plain Activity needs a non-null requestCode; null throws
                    // NullPointerException here. The empty bundle adds no activity options.
                    context.startActivityForResult(intent, requestCode!!, ANIMATION_BUNDLE)
                }

                else -> {
                    // Other contexts start without a result, and requestCode is ignored; outside an
                    // activity, Android needs the new-task flag.
                    context?.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
        }

        /**
         * ACTION_VIEW lets the system choose a handler for the URI's scheme. Nothing happens when
         * either argument is null.
         */
        fun openUri(
            context: Context?,
            uri: Uri?,
        ) {
            if (context != null && uri != null) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                ContextCompat.startActivity(context, intent, null)
            }
        }

        /**
         * Hashes the DER-encoded public key with SHA-256, base64-encodes it and adds the "sha256/"
         * prefix. The 32-byte digest always encodes to 44 base64 characters.
         */
        fun getPublicKeyPin(certificate: X509Certificate): String {
            val encoded = certificate.publicKey.encoded
            val length = encoded.size
            java.util.Objects.checkFromIndexSize(0, length, encoded.size)
            val bytes = encoded.copyOfRange(0, length)
            val string = bytes.toByteString()
            val messageDigest: MessageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(bytes, 0, string.size)
            val digest = messageDigest.digest()
            return "sha256/" + digest.toByteString().base64()
        }

        /**
         * From API 29 the public Trace.setCounter is used. Below that, the hidden traceCounter
         * method is looked up once by reflection, cached in traceCounterMethod and invoked with
         * traceTagApp.
         */
        fun traceCounter(
            value: Int,
            name: String,
        ) {
            if (Build.VERSION.SDK_INT >= 29) {
                android.os.Trace.setCounter(truncateName(name), value.toLong())
            } else {
                @Suppress("DEPRECATION")
                val truncatedName = truncateName(name)
                try {
                    if (traceCounterMethod == null) {
                        traceCounterMethod =
                            android.os.Trace::class.java.getMethod(
                                "traceCounter",
                                java.lang.Long.TYPE,
                                String::class.java,
                                Integer.TYPE,
                            )
                    }
                    traceCounterMethod!!.invoke(null, traceTagApp, truncatedName, value)
                } catch (e: Exception) {
                    // A RuntimeException thrown inside the traced method is rethrown unwrapped,
                    // and any other cause is wrapped. Exceptions from the lookup itself, such as
                    // NoSuchMethodException, fall through silently, so the counter is dropped.
                    if (e is InvocationTargetException) {
                        val cause: Throwable? = e.cause
                        if (cause is RuntimeException) {
                            throw (cause as RuntimeException?)!!
                        }
                        throw RuntimeException(cause)
                    }
                }
            }
        }

        /**
         * android.os.Trace rejects section names longer than 127 characters, so longer names are
         * cut; a 130-character name loses its last 3 characters.
         */
        fun truncateName(name: String): String {
            return if (name.length <= 127) name else name.substring(0, 127)
        }

        /**
         * Reflection caches for the pre-API-29 trace path. They are filled lazily without
         * synchronization, so concurrent first calls may each repeat the lookup.
         */
        var isTagEnabledMethod: Method? = null
        var traceCounterMethod: Method? = null
        /**
         * The TRACE_TAG_APP value read by isTraceEnabled and passed by traceCounter; it stays 0
         * until the first successful lookup.
         */
        var traceTagApp: Long = 0

        /**
         * Below API 29, TRACE_TAG_APP and isTagEnabled are read once by reflection and cached. If
         * the lookup throws anything other than InvocationTargetException, the method reports
         * false.
         */
        @SuppressLint("DiscouragedPrivateApi")
        fun isTraceEnabled(): Boolean {
            if (Build.VERSION.SDK_INT >= 29) {
                return android.os.Trace.isEnabled()
            } else {
                @Suppress("DEPRECATION")
                try {
                    if (isTagEnabledMethod == null) {
                        val field = android.os.Trace::class.java.getField("TRACE_TAG_APP")
                        traceTagApp = field.getLong(null)
                        isTagEnabledMethod =
                            android.os.Trace::class.java.getMethod(
                                "isTagEnabled",
                                java.lang.Long.TYPE,
                            )
                    }
                    return isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
                } catch (e: java.lang.Exception) {
                    if (e is InvocationTargetException) {
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
            }
            return false
        }

        /**
         * Throws IllegalStateException with this message when called off the main thread.
         */
        fun checkMainThread() {
            Preconditions.checkState(isOnMainThread(), "Not in application's main thread")
        }

        /**
         * Compares threads, so the result is true only on the thread that owns the main looper.
         */
        fun isOnMainThread(): Boolean {
            return Looper.getMainLooper().thread == Thread.currentThread()
        }

        /**
         * Passing a null theme means theme attributes in the colour resource are not resolved.
         */
        @ColorInt
        fun getColorInt(
            @ColorRes color: Int,
            context: Context,
        ): Int {
            return context.resources.getColor(color, null)
        }

        /**
         * The snackbar is attached to the activity's android.R.id.content view, and a null message
         * becomes empty text. A non-activity context gives null, and for an activity a null
         * duration throws NullPointerException.
         */
        @JvmStatic
        fun makeSnackbar(
            context: Context,
            message: String?,
            duration: Int?,
        ): Snackbar? {
            if (context is Activity) {
                return Snackbar.make(
                    context.window.decorView.findViewById(android.R.id.content),
                    message ?: "",
                    duration!!,
                )
            }
            return null
        }

        /**
         * Older versions always report 0, so callers treat the effect as having no stretch to
         * release.
         */
        fun getDistance(edgeEffect: EdgeEffect): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                @Suppress("deprecation")
                edgeEffect.distance
            } else {
                // Version before API 31 does not provide [EdgeEffect.getDistance].
                0f
            }
        }

        /**
         * The window token comes from view when it is attached, otherwise from the activity's
         * focused view; if neither exists, null is passed to hideSoftInputFromWindow.
         */
        fun hideKeyboard(
            context: Context?,
            view: View? = null,
        ) {
            if (context == null) return
            val inputMethodManager =
                context.getSystemService(Activity.INPUT_METHOD_SERVICE) as?
                    InputMethodManager
            val activity = context as? Activity
            if (inputMethodManager != null) {
                this@Companion.let {
                    val userToken: IBinder? =
                        if (view?.windowToken != null) {
                            view.windowToken
                        } else if (activity != null) {
                            activity.currentFocus?.windowToken
                        } else {
                            null
                        }
                    inputMethodManager.hideSoftInputFromWindow(
                        userToken,
                        0,
                    )
                }
            }
        }

        fun showKeyboard(
            context: Context?,
            view: View? = null,
        ) {
            if (context == null) return
            val inputMethodManager =
                context.getSystemService(Activity.INPUT_METHOD_SERVICE) as?
                    InputMethodManager
            // Without a view, toggleSoftInput flips the current keyboard state, so it can also
            // hide a keyboard that is already shown. With a view, showSoftInput asks for input on
            // that view, which generally has to be focused.
            if (view == null) {
                this@Companion.let {
                    inputMethodManager?.toggleSoftInput(
                        InputMethodManager.SHOW_IMPLICIT,
                        0,
                    )
                }
            } else {
                ViewUtils.resources.let {
                    (
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as
                            InputMethodManager?
                    )?.showSoftInput(view, 0)
                }
            }
        }

        /**
         * Looks up the app's own package; the result is null if the manifest sets no versionName.
         */
        fun getAppVersionName(ctx: ContextWrapper): String? {
            val manager = ctx.packageManager
            if (manager != null) {
                val info = manager.getPackageInfo(ctx.packageName, 0)
                info?.let {
                    return it.versionName
                }
            }
            return null
        }

        /**
         * Salted SHA-256 hex digest of the content; returns the content unchanged if SHA-256 is unavailable.
         */
        @Suppress("SpellCheckingInspection")
        @JvmStatic
        fun hashString(content: String): String =
            try {
                val key = "SALT_PLACEHOLDER"
                val messageDigest = MessageDigest.getInstance("SHA-256")
                // The content and the key are joined with "|" before hashing.
                messageDigest.update((content + "|" + key).toByteArray(Charset.defaultCharset()))
                // Each byte is masked to 0..255 and padded to two lowercase hex digits, so the
                // result is always 64 characters; byte -1 becomes "ff" and 10 becomes "0a".
                messageDigest.digest()
                    .fold(StringBuilder()) { sb, digest ->
                        val hex = Integer.toHexString(digest.toInt() and 0xff)
                        if (hex.length == 1) sb.append('0')
                        sb.append(hex)
                    }.toString()
            } catch (e: NoSuchAlgorithmException) {
                content
            }

        /**
         * Runs synchronously when already on the main thread. Otherwise the runnable is queued on
         * a main-looper Handler and the method returns at once. post fails only when the looper is
         * exiting, which then throws IllegalStateException.
         */
        fun runOnMainThread(runnable: Runnable) {
            if (isOnMainThread()) {
                runnable.run()
            } else {
                val handler = Handler(Looper.getMainLooper())
                val posted = handler.post(runnable)
                Preconditions.checkState(posted, "Unable to post to main thread")
            }
        }

        /**
         * A LifecycleOwner context yields its lifecycleScope, whose coroutines are cancelled when
         * that lifecycle is destroyed; any other context, or null, gives null.
         */
        fun getLifecycleOwner(
            context: Context?,
        ): LifecycleCoroutineScope? {
            return when (context) {
                is LifecycleOwner -> context.lifecycleScope
                else -> null
            }
        }

        @JvmStatic
        fun getLayoutInflater(context: Context): LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        @JvmStatic
        fun getPreviewImageUrl(product: Product?): String? {
            return product?.previewImage?.url
        }

        @JvmStatic
        fun getProductStock(product: Product?): Stock? {
            return product?.stock
        }

        /**
         * Returns null when there is no product, when shouldProced is false or when salesStatus is
         * "90". These checks come before the prefix test. A plain code, article id or material id
         * starting with "S" in either case means IN_STOCK; for example articleId "s123" with
         * salesStatus "10" yields IN_STOCK. Otherwise only a stockLevelStatus equal to
         * NO_INFO_AVAILABLE's key gives a status.
         */
        @JvmStatic
        fun getAvailabilityStatus(availabilityDTO: AvailabilityDTO): StockStatus? {
            return availabilityDTO.product?.let { product ->
                if (!availabilityDTO.shouldProced ||
                    product.salesStatus == "90"
                ) {
                    null
                } else if (
                    availabilityDTO.product?.plainCode?.startsWith("S", true) == true ||
                    availabilityDTO.product?.articleId?.startsWith("S", true) == true ||
                    availabilityDTO.product?.materialId?.startsWith("S", true) == true
                ) {
                    StockStatus.IN_STOCK
                } else if (StockStatus.NO_INFO_AVAILABLE.key == getProductStock(product)?.stockLevelStatus) {
                    StockStatus.NO_INFO_AVAILABLE
                } else {
                    null
                }
            }
        }

        /**
         * The receiving activity must read the same keys: "action_type" holds the enum name and
         * "code" the order number, which may be null.
         */
        fun createAfterSalesIntent(
            context: OrderDetailActivity,
            type: AfterSalesActionType,
            orderNumber: String?,
        ): Intent {
            val intent = Intent(context, AfterSalesActivity::class.java)
            intent.putExtra("action_type", type.name)
            intent.putExtra("code", orderNumber)

            return intent
        }

        /**
         * Finds the "meta" table of the font and reads the metadata record its "Emji"/"emji" entry points to.
         */
        fun readMetadataRepo(buffer: MappedByteBuffer): MetadataRecord {
            // Works on a duplicate so the caller's buffer keeps its position and byte order while
            // sharing the same content.
            val duplicate = buffer.duplicate()
            duplicate.order(ByteOrder.BIG_ENDIAN)
            // Skips the 4-byte sfnt version to reach numTables in the big-endian OpenType offset
            // table.
            duplicate.position(duplicate.position() + 4)

            val numEntries = duplicate.short.toUShort().toInt()
            // More than 100 tables is treated as malformed input.
            if (numEntries > 100) {
                throw IOException("Cannot read metadata.")
            }

            // Skips searchRange, entrySelector and rangeShift, three 16-bit fields, to reach the
            // first 16-byte table record.
            duplicate.position(duplicate.position() + 6)
            val targetTag = 0x6d657461 // "meta" tag
            var metaOffset = -1L
            // Each record holds tag, checksum, offset and length; the checksum and the length are
            // skipped.
            for (index in 0 until numEntries) {
                val tag = duplicate.int
                duplicate.position(duplicate.position() + 4)
                // Table offsets are unsigned 32-bit values, so they are masked into a Long.
                val offset = duplicate.int.toLong() and 0xffffffffL
                duplicate.position(duplicate.position() + 4)
                if (targetTag == tag) {
                    metaOffset = offset
                    break
                }
            }

            if (metaOffset != -1L) {
                duplicate.position(duplicate.position() + (metaOffset - duplicate.position()).toInt()) // move position to metaOffset

                // Skips the meta table's version, flags and reserved fields, three 32-bit values,
                // to reach the data map count.
                duplicate.position(duplicate.position() + 12)
                val numDataEntries = duplicate.int.toLong() and 0xffffffffL
                var index = 0
                while (index < numDataEntries) {
                    val key = duplicate.int
                    // dataOffset is relative to the start of the meta table, which is why
                    // metaOffset is added below.
                    val start = duplicate.int.toLong() and 0xffffffffL

                    // Discards the data map's length.
                    duplicate.int
                    val upperEmjiTag = 0x456d6a69 // "Emji" tag
                    val lowerEmjiTag = 0x656d6a69 // "emji" tag
                    if (upperEmjiTag == key || lowerEmjiTag == key) {
                        duplicate.position((start + metaOffset).toInt())

                        val metaDataRecord = MetadataRecord()
                        // The entry is laid out like a little-endian FlatBuffer, unlike the
                        // big-endian font tables around it.
                        duplicate.order(ByteOrder.LITTLE_ENDIAN)
                        val rootOffset = duplicate.getInt(duplicate.position())
                        val tablePosition = duplicate.position() + rootOffset
                        metaDataRecord.buffer = duplicate
                        metaDataRecord.tablePosition = tablePosition
                        // The table's first int is a signed offset back to its vtable, and the
                        // vtable's first short is its size in bytes. For example, a tablePosition
                        // of 200 holding 12 gives a vtableStart of 188.
                        metaDataRecord.vtableStart = tablePosition - duplicate.getInt(tablePosition)
                        metaDataRecord.vtableSize =
                            (metaDataRecord.buffer as ByteBuffer).getShort(metaDataRecord.vtableStart).toInt()
                        return metaDataRecord
                    }
                    index++
                }
            }

            // Reached when the font has no meta table or the table has no Emji/emji entry.
            throw IOException("Cannot read metadata.")
        }

        /**
         * Splits path data at command letters into PathSegments, each holding a command character
         * and its arguments. For example, "M10,20L30-5z" gives M[10,20], L[30,-5] and z[].
         */
        fun parseSvgPath(path: String): Array<PathSegment> {
            val result = ArrayList<PathSegment>()
            var start = 0
            var end = 1

            // Each pass takes the text from start up to the next command letter. A command letter
            // in the last position is never reached by the loop and is added after it.
            while (end < path.length) {
                end = nextStart(path, end)
                val segmentData = path.substring(start, end).trim { it <= ' ' }
                if (segmentData.isNotEmpty()) {
                    val params =
                        if (segmentData[0] == 'z' || segmentData[0] == 'Z') {
                            FloatArray(0)
                        } else {
                            try {
                                // The character count is an upper bound on the number of values,
                                // and copyFloats trims the array to count afterwards.
                                val data = FloatArray(segmentData.length)
                                var count = 0
                                val length = segmentData.length
                                // Index 0 holds the command letter.
                                var i = 1

                                while (i < length) {
                                    val (eIndex, isDecimal) = extract(segmentData, i)

                                    // Consecutive separators such as ", " produce an empty span,
                                    // which is skipped.
                                    if (i < eIndex) {
                                        data[count++] = segmentData.substring(i, eIndex).toFloat()
                                    }

                                    // A '-' or second '.' starts the next number, so it is not skipped
                                    i = if (isDecimal) {
                                        eIndex
                                    } else {
                                        eIndex + 1
                                    }
                                }
                                copyFloats(data, count)
                            } catch (e: NumberFormatException) {
                                // A malformed number is rethrown as a RuntimeException naming the
                                // segment.
                                throw RuntimeException("error in parsing \"$segmentData\"", e)
                            }
                        }
                    result.add(PathSegment(segmentData[0], params))
                }
                start = end
                ++end
            }

            if (end - start == 1 && start < path.length) {
                result.add(PathSegment(path[start], FloatArray(0)))
            }

            return result.toTypedArray()
        }

        /**
         * Returns the index where the number starting at [start] ends, and whether
         * that end character already belongs to the next number.
         */
        private fun extract(
            input: String,
            start: Int,
        ): Pair<Int, Boolean> {
            var currentIndex = start
            var endPosition = false
            var containsPoint = false
            var isExponential = false
            var isDecimal = false
            while (currentIndex < input.length) {
                when (input[currentIndex]) {
                    ' ', ',' -> {
                        isExponential = false
                        endPosition = true
                    }
                    '.' -> {
                        if (!containsPoint) {
                            containsPoint = true
                        } else {
                            endPosition = true
                            isDecimal = true
                        }
                        isExponential = false
                    }
                    '-' -> {
                        // A minus at the start is a sign, and a minus right after 'e' or 'E' is an
                        // exponent sign, as in 1e-3; any other minus begins a new number.
                        if (currentIndex != start && !isExponential) {
                            endPosition = true
                            isDecimal = true
                        }
                        isExponential = false
                    }
                    'E', 'e' -> isExponential = true
                    else -> isExponential = false
                }
                if (endPosition) break
                currentIndex++
            }
            return Pair(currentIndex, isDecimal)
        }

        private fun nextStart(
            input: String,
            end: Int,
        ): Int {
            var index = end
            while (index < input.length) {
                val c = input[index]
                // A letter other than an exponent 'e'/'E' starts the next command
                if (((c - 'A') * (c - 'Z') <= 0 || (c - 'a') * (c - 'z') <= 0) && c != 'e' && c != 'E') {
                    return index
                }
                index++
            }
            return index
        }

        /**
         * Truncates or zero-pads to newLength, so [1,2,3] with 2 gives [1,2] and with 4 gives
         * [1,2,3,0]; a negative length throws IllegalArgumentException.
         */
        fun copyFloats(
            original: FloatArray,
            newLength: Int,
        ): FloatArray {
            if (newLength < 0) {
                throw IllegalArgumentException()
            }
            val originalLength = original.size
            if (originalLength < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            val length = Math.min(newLength, originalLength)
            val result = FloatArray(newLength)
            System.arraycopy(original, 0, result, 0, length)
            return result
        }

        /**
         * Returns a new array of the same size, each element built from the matching original
         * through PathSegment's copy constructor.
         */
        fun clonePathData(data: Array<PathSegment>): Array<PathSegment> {
            return Array(data.size) { PathSegment(data[it]) }
        }
    }
}
