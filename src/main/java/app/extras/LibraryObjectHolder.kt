package app.extras

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.Y_2
import androidx.lifecycle.b0_2
import androidx.lifecycle.f0_2
import appid.DecodedChar
import appid.DecodedInformation
import appid.DecodedNumeric
import appid.FieldParser
import backend.BackendRegistry
import barcode.BarcodeChecksumException
import barcode.BarcodeFormatException
import bits.BitArray
import bits.BitMatrix
import blocks.BlockParsedResult
import com.hybris.mobile.lib.http.error.ErrorList
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosure
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject
import com.usercentrics.tcf.core.model.gvl.Purpose
import common.Dispatcher
import common.Utf8
import compat.DaylightState
import compat.NavigationDelegate
import consent.DisclosureType
import constraints.Widget
import constraints.WidgetContainer
import datamatrix.Version
import datasource.DataReader
import drawables.DrawableLoader
import encoding.EncodingException
import encoding.ObjectEncoder
import eu.galdarex.bgrouplibrary.activities.address.AddressResultHandler
import eu.galdarex.bgrouplibrary.data.EmptyResponse
import eu.galdarex.bgrouplibrary.data.UserInformation
import eu.galdarex.bgrouplibrary.data.query.IQueryLogin
import eu.galdarex.bgrouplibrary.tools.AddressLoader
import eu.galdarex.bgrouplibrary.tools.GuardProvider
import eu.galdarex.bgrouplibrary.tools.TaskExecutor
import eu.galdarex.bgrouplibrary.tools.ValueHolder
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import extractor.ExtractorFactory
import extractor.StreamExtractor
import extractor.StreamInput
import fallback.FallbackEncoder
import fonts.FontLoader
import formats.InputFormatException
import http.HttpResult
import inject.InstanceProvider
import keys.ExtrasKeys
import labels.DisclosureEntry
import labels.DisclosureLabels
import measurers.WidgetMeasurer
import measuring.Measure
import mediautil.MediaUtil
import multipart.MultipartTypes
import api.ApiResult
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver
import observer.CallbackObserver
import output.ExtractorOutputSink
import parsing.ParsingState
import priority.Priority
import protobuf.ProtobufEncoderContext
import providers.RegistryProvider
import app.request.PasswordRequestListener
import resources.ResourceCompat
import app.common.BaseResponseReceiver
import app.core2.AbstractUserSession
import app.core2.ServiceRepository
import store.EventStore
import store.SynchronizationGuard
import stores.EventStoreProvider
import threading.ThreadGuard
import transport.EventScheduler
import transport.TransportContext
import ui.UiCallback
import app.address.adapter.CallbackAdapter
import widget.DrawableManager
import widget.FontCallback
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Locale
import java.util.NoSuchElementException
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import kotlin.jvm.internal.ClassReference


// The roles of ObjectHolder that work on library objects: barcode decoding, the constraint
// solver's measures, media extractors, transport contexts, typed attributes, toolbar navigation,
// a ViewModel store, consent disclosures, multipart bodies, daylight state and line reading.
// Their types are library internals that are not in the tree, so this file stays out.
class LibraryObjectHolder : ObjectHolder, NavigationDelegate, InstanceProvider {

    constructor(kind: Int, first: Any?, second: Any?) : super(kind, first, second)

    constructor(deviceStorage: ConsentDisclosureObject, labels: DisclosureLabels, purposes: Map<*, *>) : super(6) {
        first = deviceStorage
        second = labels
        third = purposes
    }

    constructor(vendorsOutsideEU: String, holder: ObjectHolder, labels: DisclosureLabels) : super(24) {
        first = vendorsOutsideEU
        second = holder
        third = labels
    }

    constructor(store: ViewModelStore, factory: f0_2, extras: ModelExtras) : super(0) {
        first = store
        second = factory
        third = extras
    }

    // Copies the data regions of the symbol into a matrix without the alignment patterns.
    @Throws(BarcodeFormatException::class)
    constructor(bitMatrix: BitMatrix) : super(8) {
        val numRows = bitMatrix.height
        val numColumns = bitMatrix.width
        var version: Version? = null
        // Only even sizes from 8 to 144 are looked up among the first 30 versions. Any other size,
        // or a size with no matching version, throws the format exception.
        if (numRows >= 8 && numRows <= 144 && (numRows and 1) == 0 && (numColumns and 1) == 0) {
            val versions = Version.VERSIONS
            for (i in 0 until 30) {
                val candidate = versions[i]
                if (candidate.symbolSizeRows == numRows && candidate.symbolSizeColumns == numColumns) {
                    version = candidate
                    break
                }
            }
        }
        if (version == null) {
            throw BarcodeFormatException.getFormatInstance()
        }
        third = version
        if (numRows != version.symbolSizeRows) {
            throw IllegalArgumentException("Dimension of bitMatrix must match the version size")
        }
        val dataRegionRows = version.dataRegionSizeRows
        // Integer division gives the region count. For example, 10 symbol rows with 8-row regions
        // gives 1.
        val numDataRegionsRow = version.symbolSizeRows / dataRegionRows
        val dataRegionColumns = version.dataRegionSizeColumns
        val numDataRegionsColumn = version.symbolSizeColumns / dataRegionColumns
        // Each data region is framed by one module on every side. The copy therefore skips 2
        // modules per region and starts 1 in. For example, with 8-row regions, region row 1, line
        // 0 is read from row 11 and written to row 8.
        val withoutAlignment = BitMatrix(numDataRegionsColumn * dataRegionColumns, numDataRegionsRow * dataRegionRows)
        for (dataRegionRow in 0 until numDataRegionsRow) {
            val dataRegionRowOffset = dataRegionRow * dataRegionRows
            for (dataRegionColumn in 0 until numDataRegionsColumn) {
                val dataRegionColumnOffset = dataRegionColumn * dataRegionColumns
                for (i in 0 until dataRegionRows) {
                    val readRow = (dataRegionRows + 2) * dataRegionRow + 1 + i
                    val writeRow = dataRegionRowOffset + i
                    for (j in 0 until dataRegionColumns) {
                        if (bitMatrix.get((dataRegionColumns + 2) * dataRegionColumn + 1 + j, readRow)) {
                            withoutAlignment.set(dataRegionColumnOffset + j, writeRow)
                        }
                    }
                }
            }
        }
        first = withoutAlignment
        // Starts empty and records every module readModule has read, at the same coordinates as
        // the first matrix.
        second = BitMatrix(withoutAlignment.width, withoutAlignment.height)
    }

    constructor(url: String, description: HashMap<*, *>) : super(4) {
        first = url
        second = description
        third = HashMap<Any, Any>()
    }

    /**
     * Encoding 1 falls into the numeric branch of segment, so decoding starts numeric at bit 0.
     */
    constructor(bits: BitArray) : super(21) {
        val state = ParsingState(3)
        state.position = 0
        state.encoding = 1
        second = state
        third = StringBuilder()
        first = bits
    }

    constructor(factory: ExtractorFactory) : super(5) {
        first = factory
    }

    constructor(context: Context, locationManager: LocationManager) : super(23) {
        third = DaylightState()
        this.first = context
        second = locationManager
    }

    constructor(container: WidgetContainer) : super(9) {
        first = ArrayList<Any?>()
        second = Measure(0)
        third = container
    }

    constructor(processingLocationTitle: String, thirdPartyCountriesTitle: String, thirdPartyCountriesDescription: String) : super(19) {
        first = processingLocationTitle
        second = thirdPartyCountriesTitle
        third = thirdPartyCountriesDescription
    }

    /**
     * The second and third slots start as the same ValueHolder. toString begins at its next
     * element, so that first holder's value is never printed.
     */
    constructor(className: String) : super(27) {
        second = ValueHolder(4)
        third = second
        first = className
    }

    constructor() : super(2) {
        val randomId = UUID.randomUUID().toString()
        this.first = Utf8.encode(randomId)
        second = MultipartTypes.MIXED
        third = ArrayList<Any>()
    }

    /**
     * The icon and description are captured once here. getIconDrawable and a description id of 0
     * return these saved values, not the toolbar's current ones.
     */
    constructor(toolbar: AdvancedToolbar) : super(22) {
        first = toolbar
        second = toolbar.navigationIcon
        third = toolbar.navigationContentDescription
    }

    constructor(pending: ArrayDeque<*>, reader: BufferedReader) : super(13) {
        second = pending
        first = reader
    }

    /**
     * Negative coordinates wrap around. A negative row moves to the bottom and shifts the column
     * by 4 - ((numRows + 4) and 7). For example, with numRows 10, row -1 becomes 9 and the column
     * moves by -2. A negative column wraps the same way using numColumns. The module is marked as
     * read before its value is returned.
     */
    fun readModule(row: Int, column: Int, numRows: Int, numColumns: Int): Boolean {
        var r = row
        var c = column
        if (r < 0) {
            r += numRows
            c += 4 - ((numRows + 4) and 7)
        }
        if (c < 0) {
            c += numColumns
            r += 4 - ((numColumns + 4) and 7)
        }
        (second as BitMatrix).set(c, r)
        return (first as BitMatrix).get(c, r)
    }

    // Reads the eight modules of a standard "utah" shaped codeword placement.
    fun readUtah(row: Int, column: Int, numRows: Int, numColumns: Int): Int {
        // The first module read becomes bit 7, and each shl makes room for the next, so the result
        // is 0..255.
        var currentByte = 0
        if (readModule(row - 2, column - 2, numRows, numColumns)) currentByte = currentByte or 1
        currentByte = currentByte shl 1
        if (readModule(row - 2, column - 1, numRows, numColumns)) currentByte = currentByte or 1
        currentByte = currentByte shl 1
        if (readModule(row - 1, column - 2, numRows, numColumns)) currentByte = currentByte or 1
        currentByte = currentByte shl 1
        if (readModule(row - 1, column - 1, numRows, numColumns)) currentByte = currentByte or 1
        currentByte = currentByte shl 1
        if (readModule(row - 1, column, numRows, numColumns)) currentByte = currentByte or 1
        currentByte = currentByte shl 1
        if (readModule(row, column - 2, numRows, numColumns)) currentByte = currentByte or 1
        currentByte = currentByte shl 1
        if (readModule(row, column - 1, numRows, numColumns)) currentByte = currentByte or 1
        currentByte = currentByte shl 1
        if (readModule(row, column, numRows, numColumns)) currentByte = currentByte or 1
        return currentByte
    }

    /**
     * The TypedArray must not be read after this, so the attribute getters fail afterwards.
     */
    fun recycle() {
        (second as TypedArray).recycle()
    }

    fun setBackendName(name: String?) {
        if (name == null) {
            throw NullPointerException("Null backendName")
        }
        this.first = name
    }

    fun solveLinearSystem(container: WidgetContainer, pass: Int, width: Int, height: Int) {
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        // Minimums are cleared while the size is set and restored afterwards. A negative minimum
        // comes back as 0.
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        container.minWidth = if (minWidth < 0) 0 else minWidth
        container.minHeight = if (minHeight < 0) 0 else minHeight
        val layout = third as WidgetContainer
        layout.pass = pass
        layout.layout()
    }

    @Suppress("UNCHECKED_CAST")
    fun updateHierarchy(container: WidgetContainer) {
        val variableWidgets = first as ArrayList<Widget>
        variableWidgets.clear()
        val size = container.children.size
        for (i in 0 until size) {
            val widget = container.children[i] as Widget
            val behaviors = widget.dimensionBehaviors
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                variableWidgets.add(widget)
            }
        }
        container.dependencyGraph.needBuildGraph = true
    }

    override fun isEnabled(): Boolean = true

    /**
     * Every missing property is collected before throwing, so the message can read "Missing
     * required properties: backendName priority". The second slot may be null.
     */
    fun build(): TransportContext {
        var missing = ""
        if (first as String? == null) {
            missing = " backendName"
        }

        if (third as Priority? == null) {
            missing += " priority"
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }

        return TransportContext(first as String, second as ByteArray?, third as Priority)
    }

    override fun getContext(): Context = (first as AdvancedToolbar).context

    override fun setNavigationIcon(iconDrawable: Drawable, contentDescription: Int) {
        (first as AdvancedToolbar).navigationIcon = iconDrawable
        setNavigationContentDescription(contentDescription)
    }

    override fun getIconDrawable() = (second as Drawable?)

    override fun setNavigationContentDescription(contentDescription: Int) {
        val toolbar = first as AdvancedToolbar
        // 0 restores the description captured at construction rather than setting a resource.
        if (contentDescription == 0) {
            toolbar.navigationContentDescription = third as CharSequence?
        } else {
            toolbar.setNavigationContentDescription(contentDescription)
        }
    }

    /**
     * Does nothing, not even onStart, unless both owner and loader are present. A null list is
     * treated as empty, and the list is copied before use.
     */
    fun loadAddresses(list: List<*>?, onStart: UiCallback, onResult: UiCallback, onComplete: () -> Unit) {
        val owner = first as LifecycleOwner?
        val loader = third as AddressLoader?
        if (!arrayOf<Any?>(owner, loader).contains(null)) {
            onStart.invoke()
            val addresses = loader!!.resolveAddresses(list?.toList() ?: emptyList())
            val handler = AddressResultHandler(onResult, onComplete)
            addresses.observe(owner!!, CallbackObserver(26, handler))
        }
    }

    /**
     * Resolves all three providers and builds a new scheduler on every call.
     */
    override fun get(): Any {
        val executor = TaskExecutor(3)
        val dispatcher = Dispatcher(3)
        val backendRegistry = (first as RegistryProvider).get() as BackendRegistry
        val eventStore = (second as EventStoreProvider).get() as EventStore
        val guard = (third as GuardProvider).get() as SynchronizationGuard
        return EventScheduler(executor, dispatcher, backendRegistry, eventStore, guard)
    }

    @Throws(BarcodeFormatException::class, BarcodeChecksumException::class)
    fun decodeSegments(begin: Int, substitution: StringBuilder): String {
        var cur = begin
        var lastEncoded: String? = null
        while (true) {
            val segment = segment(cur, lastEncoded)
            FieldParser.parseFieldsInGeneralPurpose(segment.newString)?.let { substitution.append(it) }
            lastEncoded = if (segment.remaining) segment.remainingValue.toString() else null
            if (cur == segment.newPosition) {
                return substitution.toString()
            }
            cur = segment.newPosition
        }
    }

    // Decodes numeric, alphanumeric and ISO/IEC 646 blocks until the encoding stops changing.
    @Throws(BarcodeFormatException::class)
    fun segment(start: Int, remaining: String?): DecodedInformation {
        val buffer = third as StringBuilder
        buffer.setLength(0)
        if (remaining != null) {
            buffer.append(remaining)
        }
        val state = second as ParsingState
        state.position = start
        val bits = first as BitArray
        var initialPosition: Int
        var finished: Boolean
        lateinit var result: BlockParsedResult
        do {
            initialPosition = state.position
            val encoding = state.encoding
            if (encoding == 2) {
                while (true) {
                    val pos = state.position
                    val size = bits.size
                    var stillAlpha = false
                    // Looks ahead without consuming. Alphanumeric continues for a 5-bit value of
                    // 5..15 or a 6-bit value of 16..62.
                    if (pos + 5 <= size) {
                        val fiveBits = readBits(pos, 5, bits)
                        if (fiveBits >= 5 && fiveBits < 16) {
                            stillAlpha = true
                        } else if (pos + 6 <= size) {
                            val sixBits = readBits(pos, 6, bits)
                            stillAlpha = sixBits >= 16 && sixBits < 63
                        }
                    }
                    if (stillAlpha) {
                        val from = state.position
                        val fiveBits = readBits(from, 5, bits)
                        val decoded: DecodedChar
                        // 15 becomes '$', which finishes the block instead of being appended.
                        // 5..14 map by adding 43, so 5 gives code 48.
                        if (fiveBits == 15) {
                            decoded = DecodedChar('$', from + 5)
                        } else if (fiveBits >= 5 && fiveBits < 15) {
                            decoded = DecodedChar((fiveBits + 43).toChar(), from + 5)
                        } else {
                            val sixBits = readBits(from, 6, bits)
                            if (sixBits >= 32 && sixBits < 58) {
                                // A 6-bit value of 32..57 maps by adding 33, so 32 gives code 65.
                                decoded = DecodedChar((sixBits + 33).toChar(), from + 6)
                            } else {
                                val c = when (sixBits) {
                                    58 -> 42
                                    59 -> 44
                                    60 -> 45
                                    61 -> 46
                                    62 -> 47
                                    else -> throw IllegalStateException("Decoding invalid alphanumeric value: " + sixBits)
                                }
                                decoded = DecodedChar(c.toChar(), from + 6)
                            }
                        }
                        state.position = decoded.newPosition
                        if (decoded.value == '$') {
                            result = BlockParsedResult(DecodedInformation(state.position, buffer.toString()), true)
                            break
                        }
                        buffer.append(decoded.value)
                        continue
                    }
                    // Three zero bits latch to numeric and consume 3 bits. Otherwise, a 00100
                    // pattern latches to ISO/IEC 646 and consumes 5 bits, or jumps to the end when
                    // fewer remain.
                    val from = state.position
                    val end = from + 3
                    var numericLatch = false
                    if (end <= bits.size) {
                        numericLatch = true
                        for (i in from until end) {
                            if (bits.get(i)) {
                                numericLatch = false
                                break
                            }
                        }
                    }
                    if (numericLatch) {
                        state.position += 3
                        state.encoding = 1
                    } else if (isAlphaTo646ToAlphaLatch(state.position)) {
                        if (state.position + 5 < size) {
                            state.position += 5
                        } else {
                            state.position = size
                        }
                        state.encoding = 3
                    }
                    result = BlockParsedResult(null as Any?, false)
                    break
                }
                finished = result.finished
            } else if (encoding == 3) {
                while (true) {
                    val pos = state.position
                    val size = bits.size
                    var stillIso = false
                    // ISO/IEC 646 continues for a 5-bit value of 5..15, a 7-bit value of 64..115
                    // or an 8-bit value of 232..252.
                    if (pos + 5 <= size) {
                        val fiveBits = readBits(pos, 5, bits)
                        if (fiveBits >= 5 && fiveBits < 16) {
                            stillIso = true
                        } else if (pos + 7 <= size) {
                            val sevenBits = readBits(pos, 7, bits)
                            if (sevenBits >= 64 && sevenBits < 116) {
                                stillIso = true
                            } else if (pos + 8 <= size) {
                                val eightBits = readBits(pos, 8, bits)
                                stillIso = eightBits >= 232 && eightBits < 253
                            }
                        }
                    }
                    if (stillIso) {
                        val from = state.position
                        val fiveBits = readBits(from, 5, bits)
                        val decoded: DecodedChar
                        if (fiveBits == 15) {
                            decoded = DecodedChar('$', from + 5)
                        } else if (fiveBits >= 5 && fiveBits < 15) {
                            decoded = DecodedChar((fiveBits + 43).toChar(), from + 5)
                        } else {
                            val sevenBits = readBits(from, 7, bits)
                            if (sevenBits >= 64 && sevenBits < 90) {
                                // 64..89 map by adding 1, so 64 gives 65. 90..115 map by adding 7,
                                // so 90 gives 97.
                                decoded = DecodedChar((sevenBits + 1).toChar(), from + 7)
                            } else if (sevenBits >= 90 && sevenBits < 116) {
                                decoded = DecodedChar((sevenBits + 7).toChar(), from + 7)
                            } else {
                                val c = when (readBits(from, 8, bits)) {
                                    232 -> 33
                                    233 -> 34
                                    234 -> 37
                                    235 -> 38
                                    236 -> 39
                                    237 -> 40
                                    238 -> 41
                                    239 -> 42
                                    240 -> 43
                                    241 -> 44
                                    242 -> 45
                                    243 -> 46
                                    244 -> 47
                                    245 -> 58
                                    246 -> 59
                                    247 -> 60
                                    248 -> 61
                                    249 -> 62
                                    250 -> 63
                                    251 -> 95
                                    252 -> 32
                                    else -> throw BarcodeFormatException.getFormatInstance()
                                }
                                decoded = DecodedChar(c.toChar(), from + 8)
                            }
                        }
                        state.position = decoded.newPosition
                        if (decoded.value == '$') {
                            result = BlockParsedResult(DecodedInformation(state.position, buffer.toString()), true)
                            break
                        }
                        buffer.append(decoded.value)
                        continue
                    }
                    val from = state.position
                    val end = from + 3
                    var numericLatch = false
                    if (end <= bits.size) {
                        numericLatch = true
                        for (i in from until end) {
                            if (bits.get(i)) {
                                numericLatch = false
                                break
                            }
                        }
                    }
                    if (numericLatch) {
                        state.position += 3
                        state.encoding = 1
                    } else if (isAlphaTo646ToAlphaLatch(state.position)) {
                        if (state.position + 5 < size) {
                            state.position += 5
                        } else {
                            state.position = size
                        }
                        state.encoding = 2
                    }
                    result = BlockParsedResult(null as Any?, false)
                    break
                }
                finished = result.finished
            } else {
                while (true) {
                    val pos = state.position
                    val size = bits.size
                    // With at least 7 bits left, numeric decoding continues only when one of the
                    // next four bits is set, because four zero bits signal a latch instead. With
                    // fewer than 7 bits left, four remaining bits are enough for a short final
                    // pair.
                    val stillNumeric = if (pos + 7 <= size) {
                        (pos until pos + 3).any { bits.get(it) } || bits.get(pos + 3)
                    } else {
                        pos + 4 <= size
                    }
                    if (stillNumeric) {
                        val from = state.position
                        val end = from + 7
                        val numeric: DecodedNumeric
                        // A short tail holds a 4-bit value. 0 yields 10 for both digits, so the
                        // block ends with nothing appended. Any other value v yields digit v - 1
                        // followed by 10.
                        if (end > size) {
                            val fourBits = readBits(from, 4, bits)
                            numeric = if (fourBits == 0) {
                                DecodedNumeric(size, 10, 10)
                            } else {
                                DecodedNumeric(size, fourBits - 1, 10)
                            }
                        } else {
                            // Seven bits minus 8 encode two digits in base 11, where 10 is not a
                            // digit but an end mark. For example, 100 becomes 92, which splits
                            // into 8 and 4.
                            val value = readBits(from, 7, bits) - 8
                            numeric = DecodedNumeric(end, value / 11, value % 11)
                        }
                        state.position = numeric.newPosition
                        val firstDigit = numeric.firstDigit
                        val secondDigit = numeric.secondDigit
                        // A first digit of 10 ends the block. If the second digit is a real digit,
                        // it is kept as the remaining value rather than appended.
                        if (firstDigit == 10) {
                            val information = if (secondDigit == 10) {
                                DecodedInformation(numeric.newPosition, buffer.toString())
                            } else {
                                DecodedInformation(numeric.newPosition, buffer.toString(), secondDigit)
                            }
                            result = BlockParsedResult(information, true)
                        } else {
                            buffer.append(firstDigit)
                            if (secondDigit != 10) {
                                buffer.append(secondDigit)
                                continue
                            }
                            result = BlockParsedResult(DecodedInformation(state.position, buffer.toString()), true)
                        }
                    } else {
                        // Up to four zero bits, or fewer when the array ends first, switch to
                        // encoding 2. If no latch matches, the position stays put and the do-while
                        // stops.
                        val from = state.position
                        if (from + 1 <= size) {
                            var alphaLatch = true
                            var i = 0
                            while (i < 4) {
                                val index = i + from
                                if (index >= size) {
                                    break
                                }
                                if (bits.get(index)) {
                                    alphaLatch = false
                                    break
                                }
                                i++
                            }
                            if (alphaLatch) {
                                state.encoding = 2
                                state.position += 4
                            }
                        }
                        result = BlockParsedResult(null as Any?, false)
                    }
                    finished = result.finished
                    break
                }
            }
        } while (initialPosition != state.position && !finished)
        // A numeric block that ends on a single digit carries that digit as a remaining value. It
        // is passed back so decodeSegments can prefix it to the next segment.
        val information = result.decodedInformation as DecodedInformation?
        if (information != null && information.remaining) {
            return DecodedInformation(state.position, buffer.toString(), information.remainingValue)
        }
        return DecodedInformation(state.position, buffer.toString())
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class)
    fun encodeTo(body: Any?, outputStream: ByteArrayOutputStream) {
        val objectEncoders = first as HashMap<*, *>
        val context = ProtobufEncoderContext(outputStream, objectEncoders, second as HashMap<*, *>, third as FallbackEncoder)
        if (body != null) {
            val encoder = objectEncoders[body.javaClass] as ObjectEncoder<Any>?
            if (encoder == null) {
                throw EncodingException("No encoder for " + body.javaClass)
            }
            encoder.encode(body, context)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class)
    fun fetchUrl(): HttpResult {
        ThreadGuard.check()
        var inputStream: InputStream? = null
        var data: String? = null
        var responseCode = 0
        var con: HttpsURLConnection? = null
        try {
            val connection = URL(buildUrl(first as String, second as HashMap<*, *>)).openConnection() as HttpsURLConnection
            con = connection
            connection.readTimeout = 10000
            connection.connectTimeout = 10000
            connection.requestMethod = "GET"

            (third as HashMap<String, String>).forEach {
                connection.addRequestProperty(it.key, it.value)
            }

            connection.connect()
            responseCode = connection.responseCode
            // For status 400 and above, getInputStream throws, so such responses surface as the
            // exception rather than as an HttpResult.
            inputStream = connection.inputStream
            if (inputStream != null) {
                val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
                val buffer = CharArray(8192)
                val out = StringBuilder()
                var read: Int
                do {
                    read = reader.read(buffer, 0, buffer.size)
                    if (read == -1) {
                        break
                    }
                    out.append(buffer, 0, read)
                } while (true)
                // data stays null when the connection gives no stream. The body is read in
                // 8192-char chunks as UTF-8.
                data = out.toString()
            }
        } catch (e: Throwable) {
            inputStream?.close()
            con?.disconnect()
            throw e
        }
        inputStream?.close()
        con?.disconnect()
        return HttpResult(responseCode, data, 5)
    }

    /**
     * A resource reference goes through ResourceCompat. When there is no reference, or that lookup
     * gives null, the TypedArray's own value is used.
     */
    fun getColorStateListAttr(attr: Int): ColorStateList? {
        var colorStateList: ColorStateList? = null
        if ((second as TypedArray).hasValue(attr)) {
            val id = (second as TypedArray).getResourceId(attr, 0)
            if (id != 0) {
                colorStateList = ResourceCompat.getColorStateList(first as Context, id)
            }
        }
        return colorStateList ?: (second as TypedArray).getColorStateList(attr)
    }

    /**
     * Returns -1 until initExtractor has stored an input.
     */
    fun getLength(): Long {
        val input = third as StreamInput?
        return input?.position ?: -1L
    }

    /**
     * A resource reference is loaded through DrawableLoader; without one, the TypedArray value is
     * returned.
     */
    fun getDrawableAttr(index: Int): Drawable? {
        val typedArray = second as TypedArray
        if (typedArray.hasValue(index)) {
            val id = typedArray.getResourceId(index, 0)
            if (id != 0) {
                return DrawableLoader.load(first as Context, id)
            }
        }
        return typedArray.getDrawable(index)
    }

    /**
     * Returns null when the attribute is absent or is not a resource reference. Access to the
     * shared manager is synchronized on it.
     */
    fun getCachedDrawable(index: Int): Drawable? = when {
        (second as TypedArray).hasValue(index) -> {
            val id = (second as TypedArray).getResourceId(index, 0)
            if (id != 0) {
                val manager = DrawableManager.get()
                val context = first as Context
                synchronized(manager) {
                    manager.resourceManager.getDrawable(context, id, true)
                }
            } else {
                null
            }
        }
        else -> null
    }

    fun getFont(index: Int, style: Int, callback: FontCallback?): Typeface? {
        val id = (second as TypedArray).getResourceId(index, 0)
        if (id == 0) return null
        // A single TypedValue is created lazily in the third slot and reused across calls.
        if (third == null) {
            third = TypedValue()
        }
        val context = first as Context
        // A restricted context yields null instead of a font.
        return if (!context.isRestricted) {
            FontLoader.loadFont(context, id, third as TypedValue, style, callback, true, false)
        } else {
            null
        }
    }

    fun getViewModel(key: String, modelClass: ClassReference): ViewModel {
        val store = first as ViewModelStore
        val viewModel = store[key]
        val factory = second as f0_2

        // An existing instance of the right class is reused. When the factory is b0_2 with a
        // non-null q, Y_2.b is applied to it first.
        if (modelClass.isInstance(viewModel)) {
            if (factory is b0_2) {
                val lifecycle = factory.q
                if (lifecycle != null) {
                    Y_2.b(viewModel!!, factory.r!!, lifecycle)
                }
            }
            return viewModel as ViewModel
        }

        // The key is added to a copy of the extras, so the stored extras stay unchanged. The new
        // instance replaces whatever was stored under the key.
        val extras = MutableModelExtras(third as ModelExtras)
        extras.map[ExtrasKeys.VIEW_MODEL_KEY] = key
        // Older factories may not implement the newer create overloads.
        val newViewModel: ViewModel = try {
            factory.b(modelClass, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.f(modelClass.java, extras)
            } catch (e2: AbstractMethodError) {
                factory.a(modelClass.java)
            }
        }
        store.put(key, newViewModel)
        return newViewModel
    }

    // Loads the next non-blank line into the third slot, taking queued lines first.
    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class)
    fun next(): Boolean {
        // A line already held is returned again without reading. Only readLine2 clears it. At end
        // of input the slot is left null and false is returned.
        if (third as String? != null) {
            return true
        }
        val pending = second as ArrayDeque<String>
        if (!pending.isEmpty()) {
            third = pending.poll()
            return true
        }
        var line: String
        do {
            val rawLine = (first as BufferedReader).readLine()
            third = rawLine
            if (rawLine == null) {
                return false
            }
            // Lines are trimmed, and blank ones are skipped.
            line = rawLine.trim()
            third = line
        } while (line.isEmpty())
        return true
    }

    override fun toString(): String = when (kind) {
        // Walks the chain through the first slot, printing each class from the second slot. The
        // self-reference count comes from the third slot, or 0 when it is null.
        12 -> {
            val builder = StringBuilder("[ClassStack (self-refs: ")
            val selfRefs = third as ArrayList<*>?
            builder.append(if (selfRefs == null) "0" else selfRefs.size.toString())
            builder.append(')')
            var current: ObjectHolder? = this
            while (current != null) {
                builder.append(' ')
                builder.append((current.second as Class<*>).name)
                current = current.first as ObjectHolder?
            }
            builder.append(']').toString()
        }
        // An array value is wrapped and passed through deepToString, then its outer brackets are
        // cut. For example, an int array 1,2 prints as "[1, 2]", giving "Name{a, [1, 2]}".
        27 -> {
            val builder = StringBuilder(32)
            builder.append(first as String)
            builder.append('{')
            var holder = (second as ValueHolder).next as ValueHolder?
            var separator = ""
            while (holder != null) {
                val value = holder.value
                builder.append(separator)
                if (value != null && value.javaClass.isArray) {
                    val text = Arrays.deepToString(arrayOf(value))
                    builder.append(text, 1, text.length - 1)
                } else {
                    builder.append(value)
                }
                holder = holder.next as ValueHolder?
                separator = ", "
            }
            builder.append('}').toString()
        }
        else -> super.toString()
    }

    @Throws(IOException::class)
    fun initExtractor(reader: DataReader, uri: Uri, responseHeaders: Map<*, *>, position: Long, length: Long, output: ExtractorOutputSink) {
        val input = StreamInput(reader, position, length)
        third = input
        if (second as StreamExtractor? != null) {
            return
        }
        val factory = first as ExtractorFactory
        val extractors: Array<StreamExtractor>
        synchronized(factory) {
            // Candidates are ordered with the header's MIME type first, then the URI's type if
            // different, then the remaining 16 types in fixed order. A type already added is not
            // added again.
            val fileTypeOrder = ExtractorFactory.FILE_TYPE_ORDER
            val list = ArrayList<StreamExtractor>(16)
            val contentTypes = responseHeaders["Content-Type"] as List<*>?
            val headerFileType = MediaUtil.inferFileTypeFromMimeType(
                if (contentTypes != null && !contentTypes.isEmpty()) contentTypes[0] as String else null
            )
            if (headerFileType != -1) {
                factory.addExtractors(headerFileType, list)
            }
            val uriFileType = MediaUtil.inferFileTypeFromUri(uri)
            if (uriFileType != -1 && uriFileType != headerFileType) {
                factory.addExtractors(uriFileType, list)
            }
            for (i in 0 until 16) {
                val fileType = fileTypeOrder[i]
                if (fileType != headerFileType && fileType != uriFileType) {
                    factory.addExtractors(fileType, list)
                }
            }
            extractors = list.toTypedArray()
        }
        // Sniffing is skipped when exactly one extractor exists. With none, the loop finds nothing
        // and the exception below is thrown with an empty name list.
        if (extractors.size != 1) {
            for (extractor in extractors) {
                try {
                    if (extractor.sniff(input)) {
                        second = extractor
                        break
                    }
                } catch (e: EOFException) {
                    // The input ended while sniffing; the next extractor is tried.
                } finally {
                    // A sniff that did not match must leave the read position where it started.
                    // The peek position is reset before the next candidate.
                    MediaUtil.checkState(second as StreamExtractor? != null || input.position == position)
                    input.peekPosition = 0
                }
            }
            if (second as StreamExtractor? == null) {
                val names = StringBuilder()
                for (i in extractors.indices) {
                    names.append(extractors[i].javaClass.simpleName)
                    if (i < extractors.size - 1) {
                        names.append(", ")
                    }
                }
                val message = StringBuilder("None of the available extractors (")
                    .append(names.toString())
                    .append(") could read the stream.")
                    .toString()
                throw InputFormatException(message, null, false, 1)
            }
        } else {
            second = extractors[0]
        }
        (second as StreamExtractor).init(output)
    }

    /**
     * Matches the bits 0,0,1,0,0. Near the end only the bits that exist are checked, and at least
     * one bit is required. For example, with only 0,0 left it returns true.
     */
    fun isAlphaTo646ToAlphaLatch(pos: Int): Boolean {
        val bits = first as BitArray
        if (pos + 1 > bits.size) {
            return false
        }
        for (i in 0 until 5) {
            val index = i + pos
            if (index >= bits.size) {
                break
            }
            if (i == 2) {
                if (!bits.get(pos + 2)) {
                    return false
                }
            } else if (bits.get(index)) {
                return false
            }
        }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    fun toDisclosureEntries(): ArrayList<DisclosureEntry> {
        val disclosures = (first as ConsentDisclosureObject).a as Iterable<ConsentDisclosure>
        val entries = ArrayList<DisclosureEntry>(if (disclosures is Collection<*>) disclosures.size else 10)
        for (disclosure in disclosures) {
            val lines = ArrayList<String>()
            val type = disclosure.b
            val labels = second as DisclosureLabels
            if (type != null) {
                lines.add(labels.typeLabel + ": " + type.name.lowercase(Locale.ROOT))
            }
            if (disclosure.b == DisclosureType.COOKIE) {
                val maxAge = disclosure.d ?: 0L
                // A missing or non-positive age shows "-".
                val duration = if (maxAge > 0L) labels.formatDuration(maxAge) else "-"
                lines.add(labels.durationLabel + ": " + duration)
                val refresh = if (disclosure.e) labels.yesLabel else labels.noLabel
                lines.add(labels.cookieRefreshLabel + ": " + refresh)
            }
            val domain = disclosure.g
            var domainText = domain ?: ""
            if (!domainText.isBlank()) {
                // Only a domain of exactly "*" gets the any-domain label. Any other text
                // containing '*' gets the wildcard label.
                if (domain == "*") {
                    domainText = labels.anyDomainLabel
                } else if (domainText.contains("*", false)) {
                    domainText = labels.wildcardDomainLabel
                }
                lines.add(labels.domainLabel + ": " + domainText)
            }
            val purposeNames = ArrayList<String>()
            for (number in disclosure.f as Iterable<Number>) {
                // Purposes are looked up by the number's decimal string. Numbers without a purpose
                // or a name are skipped, and the rest are joined with ", ".
                val purpose = (third as Map<*, *>)[number.toInt().toString()] as Purpose?
                val name = purpose?.c
                if (name != null) {
                    purposeNames.add(name)
                }
            }
            val purposesText = purposeNames.joinToString { it }
            if (!purposesText.isBlank()) {
                lines.add(labels.purposesLabel + ": " + purposesText)
            }
            var title = ""
            val identifier = disclosure.a
            if (identifier != null && !identifier.isBlank()) {
                title = identifier
            } else {
                val name = disclosure.c
                if (name != null) {
                    title = name
                }
            }
            entries.add(DisclosureEntry(labels.identifierLabel + ": " + title, lines))
        }
        return entries
    }

    /**
     * Fills the shared Measure from the widget. On an axis with behavior 3, a positive ratio and
     * default 4, the measurer is given behavior 1. The results are written back, and the strategy
     * is reset to 0.
     */
    fun measure(strategy: Int, widget: Widget, measurer: WidgetMeasurer): Boolean {
        val behaviors = widget.dimensionBehaviors
        val measure = second as Measure
        measure.horizontalBehavior = behaviors[0]
        measure.verticalBehavior = behaviors[1]
        measure.horizontalDimension = widget.getWidth()
        measure.verticalDimension = widget.getHeight()
        measure.measuredNeedsSolverPass = false
        measure.measureStrategy = strategy
        val horizontalMatchConstraints = measure.horizontalBehavior == 3
        val verticalMatchConstraints = measure.verticalBehavior == 3
        val horizontalUseRatio = horizontalMatchConstraints && widget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatchConstraints && widget.dimensionRatio > 0.0f
        val matchDefaults = widget.resolvedMatchConstraintDefault
        if (horizontalUseRatio && matchDefaults[0] == 4) {
            measure.horizontalBehavior = 1
        }
        if (verticalUseRatio && matchDefaults[1] == 4) {
            measure.verticalBehavior = 1
        }
        measurer.measure(widget, measure)
        widget.setWidth(measure.measuredWidth)
        widget.setHeight(measure.measuredHeight)
        widget.hasBaseline = measure.measuredHasBaseline
        widget.setBaselineDistance(measure.measuredBaseline)
        measure.measureStrategy = 0
        return measure.measuredNeedsSolverPass
    }

    @Throws(IOException::class)
    fun readLine2(): String? {
        // At end of input this throws NoSuchElementException instead of returning null. Clearing
        // the slot consumes the line.
        if (!next()) {
            throw NoSuchElementException()
        }
        val line = third as String?
        third = null
        return line
    }

    companion object {
        @JvmField
        var DEFAULT_FLAGS_PLACEHOLDER: ObjectHolder? = null

        @JvmStatic
        fun obtainAttributesWithStyle(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int): ObjectHolder {
            // Style resource 0 is passed; the holder must be recycled after use.
            return LibraryObjectHolder(29, context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
        }

        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun buildUrl(url: String, params: HashMap<*, *>): String {
            val builder = StringBuilder()
            val iterator = params.entries.iterator()
            if (iterator.hasNext()) {
                val entry = iterator.next()
                builder.append(entry.key as String)
                builder.append("=")
                builder.append(if (entry.value != null) URLEncoder.encode(entry.value as String, "UTF-8") else "")
            }
            while (iterator.hasNext()) {
                val entry = iterator.next()
                builder.append("&")
                builder.append(entry.key as String)
                builder.append("=")
                builder.append(if (entry.value != null) URLEncoder.encode(entry.value as String, "UTF-8") else "")
            }
            val query = builder.toString()
            if (query.isEmpty()) {
                return url
            }
            if (url.contains("?")) {
                // No extra '&' is added when the URL already ends with one.
                return url + if (!url.endsWith("&")) "&$query" else query
            }
            return "$url?$query"
        }

        @JvmStatic
        fun readBits(start: Int, length: Int, bits: BitArray): Int {
            var value = 0
            for (i in 0 until length) {
                if (bits.get(start + i)) {
                    value = value or (1 shl (length - i - 1))
                }
            }
            return value
        }

        @JvmStatic
        fun obtainAttributes(context: Context, set: AttributeSet?, attrs: IntArray): ObjectHolder {
            return LibraryObjectHolder(29, context, context.obtainStyledAttributes(set, attrs))
        }
    }
}
