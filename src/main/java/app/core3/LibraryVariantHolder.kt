/*
 * Wraps one library object per holder. Each constructor chooses the payload and kind handed to
 * VariantHolder, and each method casts payload to the one type it uses, so it throws
 * ClassCastException on a holder built another way. validateColor and buildTheme need the
 * AppLogger holder, urlToLabel a CcpaConfig payload, session the meta-data Bundle, peekId3Data the
 * kind-24 ParsableBytes, addIf a FlagSetBuilder, and the content getters the ContentInfo holder.
 * The companion's helpers build consent ordering, labels and an accessibility collection item
 * without any holder.
 */
package app.core3

import android.content.ClipData
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraDevice
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.viewpager2.widget.ViewPager2

import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.net.SocketTimeoutException
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger

import org.apache.http.conn.ConnectTimeoutException

import app.accessibility.ViewCommand
import app.camera.CameraDeviceApi28Impl
import app.camera.CameraDeviceBaseImpl
import color.RgbColor
import app.common.CcpaConfig
import app.consent.MultiComparator
import app.content.ContentInfoWrapper
import app.counter.RequestCounter
import app.decoder.TagDecoder
import app.delivery.ResponseDeliveryRunnable
import app.entity.ResponseEntity
import app.extract.PeekableInput
import app.extras.LibraryObjectHolder
import app.extras.ObjectHolder
import app.flags.FlagSetBuilder
import app.general.GeneralLabels
import app.header.SubscriptionHeaderBinding
import app.headers.HeaderEntry
import app.helpers.StringHelpers
import app.holder.MultiHolder
import app.http.NetworkResponseData
import app.httpcore.HeaderList
import app.id3.FrameFilter
import app.inject.ResultFuture
import app.labels.LabelPair
import app.layer.LayerLabels
import app.links.LinkTitles
import app.logging.AppLogger
import app.media.ParsableBytes
import app.metadata.TrackMetadata
import app.model.AriaLabels
import app.model.OrderedItem
import app.model.OrderedItemList
import app.model.ThemeColors
import app.model.ThemeFont
import app.net2.QueuedRequest
import app.price.tasks.TaskRunnable
import app.quirks.QuirkRegistry
import app.response.NetworkResult
import app.scope.MultiDelegate
import app.sessions.SessionEvent
import app.transport.EncodingName
import app.transport.Priority2
import app.transport.TransportEvent
import app.transport.TransportSource
import app.transportimpl.TransportRuntimeFactory
import app.util.AppUtils
import app.util3.PriceTable
import eu.galdarex.bgrouplibrary.tools.CartViewHolder


// The roles of VariantHolder that work on library objects: the consent layer's theme and labels,
// camera devices and their quirks, ID3 tag peeking, content info, manifest meta-data, session
// events and an HTTP stack. Their types are library internals that are not in the tree, so this
// file stays out.
class LibraryVariantHolder : VariantHolder, ContentInfoWrapper, ViewCommand {

    constructor(payload: Any?, kind: Int) : super(payload, kind)

    /**
     * Chooses the camera device wrapper by platform level. From API 28 it uses the Api28 impl with
     * null as its second argument; below that, the base impl with the handler wrapped in a
     * CcpaConfig. The kind is 5 either way.
     */
    constructor(cameraDevice: CameraDevice, handler: Handler) : super(
        if (Build.VERSION.SDK_INT >= 28) {
            CameraDeviceApi28Impl(cameraDevice, null)
        } else {
            CameraDeviceBaseImpl(cameraDevice, CcpaConfig(handler))
        },
        5,
    )

    /**
     * Kind 9; validateColor, and through it buildTheme, logs via this payload.
     */
    constructor(listener: AppLogger) : super(listener, 9)

    /**
     * The payload is a fresh AtomicInteger at 0 with kind 0; pool is not stored.
     */
    constructor(pool: PriceTable) : super(AtomicInteger(0), 0)

    /* Holds the application's manifest meta-data. */
    constructor(context: Context) : super(
        loadMetaData(context),
        14,
    )

    /**
     * byteLength is both the quirk selector and the kind. A value of 19 stores the
     * CaptureSessionOnClosedNotCalledQuirk instance; any other value stores field a of
     * AeFpsRangeLegacyQuirk. Either is null when the quirk is not found.
     */
    constructor(undeliveredMarker: MultiDelegate, byteLength: Int) : super(
        undeliveredMarker.quirkPayload(byteLength),
        byteLength,
    )

    /**
     * Kind 7; contentInfo, source2, flags2 and clipData all read this payload.
     */
    constructor(info: ContentInfo) : super(info, 7)

    constructor(kind: Int) : super(payloadFor(kind), kind)

    /**
     * Builds the consent layer theme from settings.u and its styles f, with fixed fallbacks
     * wherever a field is null or empty. Five colors (primary, text, overlay, layer background and
     * tabs border) go through validateColor, so the holder must carry an AppLogger. The remaining
     * style colors only get empty-string fallbacks and are not validated.
     */
    fun buildTheme(s: UsercentricsSettings): MultiHolder {
        val customization = s.u
        val styles = customization?.f
        val primary = validateColor("primary", styles?.a.orEmpty(), "#0045A5")
        val primaryColorShade = AppUtils.createShadedColor(primary)
        val textRaw = styles?.j.orEmpty()
        val textColor = validateColor("text", textRaw, "#303030")
        val textShade = AppUtils.createShadedColor(textColor)
        val overlay = validateColor("overlay", styles?.l.orEmpty(), "#333333")
        val borderRadius = customization?.c ?: 4
        // A null customization, a null d, or any failure while converting d to Double leaves
        // opacity at 1.0.
        val homeVersion = customization?.runCatching { this.d?.toDouble() }
        val opacity = homeVersion?.getOrNull() ?: 1.0
        val layerRaw = styles?.k.orEmpty()
        val layerBgColor =
            validateColor("layerBackground", layerRaw, "#FFFFFF")
        // Tabs background: the layer background lightened by 5% per channel.
        val layerRgb = RgbColor.fromHex(layerBgColor)
        // lightenStep is 12.75. Example: a channel of 240 becomes 252.75, which toInt truncates to
        // 252. A channel of 250 would reach 262.75 and is capped at 255, so white stays white.
        val lightenStep = 255 * 0.05
        val red = Math.min(255.0, layerRgb.red + lightenStep)
        val green = Math.min(255.0, layerRgb.green + lightenStep)
        val blue = Math.min(255.0, layerRgb.blue + lightenStep)
        val tabsBgColor = "#" + RgbColor.toHexComponent(red.toInt()) +
            RgbColor.toHexComponent(green.toInt()) + RgbColor.toHexComponent(blue.toInt())
        val tabsBorderColorRaw = styles?.v.orEmpty()
        val tabsBorderColor = validateColor("tabsBorderColor", tabsBorderColorRaw, "#DDDDDD")
        val acceptAllButtonRaw = styles?.c?.takeIf { it.isNotEmpty() }
        val acceptAllButtonBg: String = acceptAllButtonRaw ?: "#0045A5"
        val acceptAllButtonTextRaw = styles?.e?.takeIf { it.isNotEmpty() }
        val acceptAllButtonText: String = acceptAllButtonTextRaw ?: "#0045A5"
        val btnTextBgHex = "#FAFAFA"
        val denyAllButtonTextRaw = styles?.b?.takeIf { it.isNotEmpty() }
        val denyAllButtonTextBg: String = denyAllButtonTextRaw ?: "#FAFAFA"
        val saveButtonBg: String = styles?.d?.takeIf { str: String -> str.isNotEmpty() } ?: btnTextBgHex
        val saveButtonTextRaw = styles?.g?.takeIf { it.isNotEmpty() }
        // Each button holder takes two colors, the shared borderRadius and kind 12. The fallback
        // hex differs from slot to slot, so keep each fallback with its style field when editing.
        val button = MultiHolder(
            denyAllButtonTextBg,
            acceptAllButtonBg,
            borderRadius,
            12
        )
        val textButtonTextRaw = styles?.f?.takeIf { it.isNotEmpty() }
        val textButton = MultiHolder(
            saveButtonBg,
            acceptAllButtonText,
            borderRadius,
            12
        )
        val animationLength = MultiHolder(
            textButtonTextRaw ?: "#303030",
            saveButtonTextRaw ?: "#F5F5F5",
            borderRadius,
            12
        )
        val denyAllTextRaw = styles?.u?.takeIf(String::isNotEmpty)
        val denyAllText = MultiHolder(
            denyAllTextRaw ?: "#303030",
            styles?.t?.takeIf { it.isNotEmpty() } ?: "#F5F5F5",
            borderRadius,
            12
        )
        val calendarItemTextRaw = styles?.w?.takeIf(String::isNotEmpty)
        val calendarItemTextColor2 = styles?.x?.takeIf { it.isNotEmpty() }
        val calendarItemTextColor = MultiHolder(
            calendarItemTextColor2 ?: "#303030",
            calendarItemTextRaw ?: "#F5F5F5",
            borderRadius,
            12
        )
        val headerBigTitleColor = styles?.o?.takeIf { it.isNotEmpty() }
        // Header colors without a configured value fall back to the b and c fields of the shades
        // that AppUtils.createShadedColor made from primary and text.
        val headerClose = SubscriptionHeaderBinding(
            headerBigTitleColor ?: primaryColorShade.b,
            styles?.m?.takeIf(String::isNotEmpty) ?: textShade.b,
            styles?.q?.takeIf(String::isNotEmpty) ?: textShade.c,
            styles?.p?.takeIf { it.isNotEmpty() } ?: "#FFFFFF",
            styles?.n?.takeIf(String::isNotEmpty) ?: "#FFFFFF",
            styles?.r?.takeIf { it.isNotEmpty() } ?: "#FFFFFF"
        )
        val linkTextColorRaw = styles?.i?.takeIf { it.isNotEmpty() }
        val linkTextColor = linkTextColorRaw ?: "#303030"
        val buttonsTextColor2 = styles?.s?.takeIf { it.isNotEmpty() }
        // This falls back to the validated primary color, not to a fixed hex.
        val buttonsTextColor = buttonsTextColor2 ?: primary
        val overlayColor = overlay
        val themeColors =
            ThemeColors(
                textShade,
                button,
                textButton,
                animationLength,
                calendarItemTextColor,
                denyAllText,
                headerClose,
                layerBgColor,
                tabsBgColor,
                linkTextColor,
                buttonsTextColor,
                overlayColor,
                opacity,
                tabsBorderColor,
            )
        // The font falls back to size 14 and an empty family. The outer holder uses
        // customization.b, defaulting to 8, and kind 11.
        val font = customization?.e
        val variationFamily = font?.a?.takeIf(String::isNotEmpty) ?: ""
        val variationSize = font?.b ?: 14
        return MultiHolder(
            themeColors,
            ThemeFont(
                variationFamily,
                variationSize
            ),
            customization?.b ?: 8,
            11,
        )
    }

    @Throws(IOException::class)
    fun urlToLabel(
        requestData: QueuedRequest,
        headers: Map<String, String>,
    ): NetworkResponseData {
        // A ConnectTimeoutException is rethrown as a SocketTimeoutException with the same message,
        // so callers catch connect and read timeouts as one type.
        val response = try {
            (payload as CcpaConfig).performRequest(requestData, headers)
        } catch (cause: ConnectTimeoutException) {
            throw SocketTimeoutException(cause.message)
        }
        val statusCode = response.statusLine().statusCode
        val allHeaders = (response.headers as HeaderList).items.map { header -> HeaderEntry(header.name, header.value) }
        // Without an entity there is no body: the result carries content length -1 and a null
        // stream.
        val bodyEntity = response.entity as ResponseEntity?
        if (bodyEntity == null) return NetworkResponseData(statusCode, allHeaders, -1, null)
        // Narrowing to Int and widening back catches lengths outside the Int range. Example:
        // 3,000,000,000 fails the round trip and throws, while -1 for an unknown length passes
        // unchanged.
        if (bodyEntity.contentLength.toInt().toLong() != bodyEntity.contentLength) {
            throw IOException("Response too large: " + bodyEntity.contentLength)
        }
        val contentLength = bodyEntity.contentLength.toInt()
        val body = bodyEntity.content as InputStream?
            ?: throw IllegalStateException("Content has not been provided")
        return NetworkResponseData(statusCode, allHeaders, contentLength, body)
    }

    /**
     * Returns null when the meta-data lacks firebase_sessions_enabled, so an unset flag stays
     * distinct from false.
     */
    fun session(): Boolean? {
        val enabled = "firebase_sessions_enabled"
        val bundle = payload as Bundle
        return if (bundle.containsKey(enabled)) bundle.getBoolean(enabled) else null
    }

    override val contentInfo: ContentInfo get() = payload as ContentInfo

    override val source2: Int get() = (payload as ContentInfo).source
    override val flags2: Int get() = (payload as ContentInfo).flags
    override val clipData: ClipData get() = (payload as ContentInfo).clip

    /** Moves the held pager to the item before the given pager's current one. */
    override fun scrollToPreviousPage(bulkView: View): Boolean {
        // The current item is read from the given pager, not the held one; at item 0 the index
        // passed on is -1. The held pager's c is called only while its E is true, and true is
        // returned either way.
        val pager = bulkView as ViewPager2
        var previousItem = pager.currentItem
        previousItem--
        val rtlLeftOverlay = (payload as CartViewHolder).viewPager as ViewPager2
        if (rtlLeftOverlay.E) {
            rtlLeftOverlay.c(previousItem, true)
        }
        return true
    }

    fun logSessionEvent(event: SessionEvent) {
        val transportSource = (payload as ResultFuture<*>).get() as TransportSource
        val encoding = EncodingName("json")
        // Each call creates the transport anew, with json encoding and a TaggedCallback of kind 6,
        // then schedules the event at DEFAULT priority with a RequestCounter of 10.
        val transformer = TaggedCallback(this, 6)
        (transportSource as TransportRuntimeFactory)
            .createTransport("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
            .schedule(TransportEvent(event, Priority2.DEFAULT, null), RequestCounter(10))
    }

    @Throws(IOException::class)
    fun peekId3Data(input: PeekableInput, frameFilter: FrameFilter?): TrackMetadata? {
        // Walks consecutive ID3 tags from the input's peek position. Only the first tag is
        // decoded; later ones are skipped by length. The scratch payload must hold the 10-byte
        // header, which the kind-24 ParsableBytes(10) does.
        val scratch = payload as ParsableBytes
        var metadata: TrackMetadata? = null
        var peekedLength = 0
        while (true) {
            try {
                input.peekFully(scratch.data, 0, 10, false)
            } catch (e: EOFException) {
                // Running out of input before a full header ends the walk instead of failing it.
                break
            }
            scratch.setPosition(0)
            // "ID3" tag header marker
            if (scratch.readUnsignedInt24() != 4801587) {
                break
            }
            // Skips the two version bytes and the flags byte, reaching the four-byte synchsafe
            // size. That size uses 7 bits per byte and does not count the 10-byte header.
            scratch.skipBytes(3)
            val framesLength = scratch.readSynchSafeInt()
            // Example: 1000 bytes of frames make a 1010-byte tag, and peekedLength grows by 1010.
            val tagLength = framesLength + 10
            if (metadata == null) {
                val tagData = ByteArray(tagLength)
                // The header already peeked is copied in, so the decoder gets the whole tag; only
                // the frames are peeked after it.
                System.arraycopy(scratch.data, 0, tagData, 0, 10)
                input.peekFully(tagData, 10, framesLength, false)
                metadata = TagDecoder(frameFilter).decode(tagLength, tagData)
            } else {
                input.advancePeekPosition(framesLength, false)
            }
            peekedLength += tagLength
        }
        // Rewinds the peek position, then moves it past every tag found, so the caller's next peek
        // starts right after them. With no tags it advances 0 bytes.
        input.peekBufferPosition = 0
        input.advancePeekPosition(peekedLength, false)
        return metadata
    }

    companion object {

        private fun loadMetaData(context: Context): Bundle {
            val flags = PackageManager.GET_META_DATA
            val packageName = context.packageName
            val appInfo = context.packageManager.getApplicationInfo(packageName, flags)
            // With no meta-data declared, Bundle.EMPTY is used, so session returns null rather
            // than failing.
            return appInfo.metaData ?: Bundle.EMPTY
        }

        private fun MultiDelegate.quirkPayload(byteLength: Int): Any? =
            if (byteLength == 19) {
                findInstance(CaptureSessionOnClosedNotCalledQuirk::class.java) as CaptureSessionOnClosedNotCalledQuirk?
            } else {
                (findInstance(AeFpsRangeLegacyQuirk::class.java) as AeFpsRangeLegacyQuirk?)?.a
            }

        /**
         * Kind 20 looks up ExtraCroppingQuirk in QuirkRegistry, giving null if it is absent. Kind
         * 8 holds nothing, and kind 24 holds a 10-byte ParsableBytes for peekId3Data. Every other
         * kind holds a FlagSetBuilder for addIf.
         */
        private fun payloadFor(kind: Int): Any? {
            return when (kind) {
                20 -> QuirkRegistry.quirks.findInstance(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
                8 -> null
                24 -> ParsableBytes(10)
                else -> FlagSetBuilder()
            }
        }

        /** Throws if [traversal] has any element. */
        @JvmStatic
        fun requireExhausted(traversal: List<*>) {
            // An empty list returns normally; otherwise the exception that StringHelpers builds
            // from the iterator is thrown.
            val iterator = traversal.iterator()
            if (iterator.hasNext()) {
                throw StringHelpers.newClassCastException(iterator)
            }
        }

        /** Returns null for an empty string, otherwise [value] itself. */
        @JvmStatic
        fun isMeaningfulResult(value: String?): String? {
            val text = value ?: return null
            if (text.length == 0) return null
            return text
        }

        @JvmStatic
        fun mapSettings(settings: UsercentricsSettings): OrderedItemList {
            // Each id in q becomes an OrderedItem sorted by LibraryMultiComparator(26). sortedWith
            // is stable, so ids the comparator ties keep their order from q. settings.d becomes
            // the separate default item.
            val definedItems = settings.q
            val orderedSections = definedItems.map { itemId -> OrderedItem(itemId) }
                .sortedWith(app.consent.LibraryMultiComparator(26))
            val initialSection = settings.d
            val defaultOrderedItem = OrderedItem(initialSection)
            return OrderedItemList(orderedSections, defaultOrderedItem)
        }

        @JvmStatic
        fun buildLabels(settings: UsercentricsSettings, labels: LegalBasisLocalization): ObjectHolder {
            // Copies the controller id from the translation and the labels from settings.a into
            // general, layer and aria groups. Each LabelPair takes the later letter first, for
            // example j and then i.
            val translationLabels = labels.a
            val controllerId = translationLabels.f
            val settingsLabels = settings.a
            val date = settingsLabels.g
            val decision = settingsLabels.h
            val loadMoreTemplate = settingsLabels.h0
            val loadMoreUrlTemplate = settingsLabels.i0
            val acceptAllText = settingsLabels.a
            val denyAllText = settingsLabels.b
            val layerData = GeneralLabels()
            layerData.controllerId = controllerId
            layerData.date = date
            layerData.decision = decision
            layerData.readMore = loadMoreTemplate
            layerData.more = loadMoreUrlTemplate
            layerData.acceptAll = acceptAllText
            layerData.denyAll = denyAllText
            val firstPair = LabelPair(settingsLabels.j, settingsLabels.i)
            val labelTriple = LibraryObjectHolder(settingsLabels.k, settingsLabels.l, settingsLabels.m)
            val secondPair = LabelPair(settingsLabels.o, settingsLabels.n)
            val thirdPair = LabelPair(settingsLabels.s, settingsLabels.r)
            val fourthPair = LabelPair(settingsLabels.u, settingsLabels.t)
            val fifthPair = LabelPair(settingsLabels.y, settingsLabels.x)
            val satelliteData = LinkTitles()
            satelliteData.cookiePolicyTitle = settingsLabels.z
            satelliteData.dataProcessingAgreementTitle = settingsLabels.k0
            satelliteData.optOutTitle = settingsLabels.A_3
            satelliteData.privacyPolicyTitle = settingsLabels.B
            val hideAcceptAndSaveRV = settingsLabels.p
            val denyAllAndSaveRV = settingsLabels.q
            val layerLabels = LayerLabels(
                firstPair,
                labelTriple,
                secondPair,
                hideAcceptAndSaveRV,
                denyAllAndSaveRV,
                thirdPair,
                fourthPair,
                settingsLabels.v,
                settingsLabels.w,
                fifthPair,
                satelliteData,
            )
            // A null aria section or customization leaves the matching AriaLabels fields null
            // rather than failing.
            val ariaLabels = labels.b
            val customization = settings.u
            val aria = AriaLabels(
                ariaLabels?.d,
                ariaLabels?.e,
                ariaLabels?.g,
                ariaLabels?.i,
                ariaLabels?.l,
                ariaLabels?.p,
                ariaLabels?.q,
                ariaLabels?.w,
                customization?.g,
            )
            return ObjectHolder(
                layerData,
                layerLabels,
                aria,
                14,
            )
        }

        /**
         * Hands the arguments to CollectionItemInfo.obtain in order, as row index, row span,
         * column index, column span, heading (always false) and selected, whatever their names
         * say. The result is wrapped with kind 10.
         */
        @JvmStatic
        fun parseCacheHeaders(
            responseCode: Boolean,
            lastModified: Int,
            entryType: Int,
            pendingCount: Int,
            pendingByteCount: Int,
        ): VariantHolder = VariantHolder(
            AccessibilityNodeInfo.CollectionItemInfo.obtain(lastModified, entryType, pendingCount, pendingByteCount, false, responseCode),
            10,
        )
    }

    /**
     * Returns [color] if it is a six-digit hex color (with or without '#'),
     * otherwise logs the problem and returns [defaultColor].
     */
    fun validateColor(key: String, color: String, defaultColor: String): String {
        // Only the length after an optional '#' is checked, not the digits. The input is returned
        // as given: "0045A5" and "#0045A5" both come back unchanged, while "#FFF" has three
        // characters, so it is logged and replaced by defaultColor.
        val hex = if (color.startsWith('#')) color.substring(1) else color
        if (hex.length == 0 || hex.length != 6) {
            val message =
                "Configured color (" + color + ") for '" + key + "' should be a valid hexadecimal, default color will be used " + defaultColor
            (payload as AppLogger).logError(message, null)
            return defaultColor
        }
        return color
    }

    fun addIf(flag: Int, enabled: Boolean) {
        val builder = payload as FlagSetBuilder
        // A false flag is simply not added, and nothing is removed; the payload is the
        // FlagSetBuilder from the default kind branch.
        if (enabled) {
            builder.add(flag)
        }
    }

}
