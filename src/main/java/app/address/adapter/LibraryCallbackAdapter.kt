/*
 * Decodes QR symbols, writes JSON and answers media-loader, menu, popup and child-bounds
 * callbacks, all in one class whose behavior follows its kind and the type of its delegate. Each
 * constructor fixes the kind and builds the delegate, and each method casts delegate to the one
 * type it needs, so calling a method on an instance built for another kind ends in a
 * ClassCastException. The decoding path runs decodeWithFallback, then decodeBitMatrix once as read
 * and once mirrored, and returns an I4.b_2. The popup callbacks work as a pair: e posts a delayed
 * runnable tagged with the menu, and q removes whatever is still pending for that menu.
 */
package app.address.adapter

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.P_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.lifecycle.viewmodel.CreationExtras
import api.ApiResult
import api.ApiResultListener
import app.callbacks2.ResultCallback
import dialogs.DialogClickListener
import app.misc.AppTaskDispatcher
import errors.ServerError
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.address.AddressActivity
import eu.galdarex.bgrouplibrary.activities.address.AddressRefreshListener
import eu.galdarex.bgrouplibrary.activities.address.DeliveryAddressesActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity
import eu.galdarex.bgrouplibrary.activities.scanner.InventoryScannerDetailActivity
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.db.ScanProduct
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionDetails
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.data.user.Unit
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.fragments.checkout.EditShippingAddressFragment
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository
import eu.galdarex.bgrouplibrary.repository.RequestState
import eu.galdarex.bgrouplibrary.repository.ServiceError
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.ResultListener
import inventory.InventoryHolder
import listeners.DialogCancelListener
import listeners.ViewBinder
import app.core3.ButtonTypeMapper
import scanner.InventoryAmountUpdate
import scanner.InventoryScannerDetailViewModel
import address.AddressListener
import app.subscription2.SubscriptionDetailsListener
import java.io.IOException
import java.io.StringWriter
import java.net.BindException
import java.util.EnumMap
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

// The roles of CallbackAdapter that work on library objects: a ZXing decoder, a JSON writer, an
// RTSP media period and its loader callbacks, extractor output, RecyclerView child bounds, AppCompat
// menu and popup callbacks, and an upload request builder.
class LibraryCallbackAdapter : CallbackAdapter, c1.v0_2, z2.m_2, t3.F_2<t3.H_2>, W2.X_2, g4.g_2<Any>, m.j_2, n.q0_2 {

    constructor(dispatcher: AppTaskDispatcher?, json: M6.a_2) : super(dispatcher, 8)

    /**
     * The delegate follows the kind: 4 gets an empty SparseArray, 27 gets M4.c_2(X5.a_2.l, 22),
     * which is the type decodeBitMatrix casts delegate to, and any other kind gets b3.d_2(5, 1.0f,
     * false).
     */
    constructor(kind: Int) : super(when (kind) {
            4 -> SparseArray<Any?>()
            27 -> M4.c_2(X5.a_2.l, 22)
            else -> b3.d_2(5, 1.0f, false)
        }, kind)

    /**
     * Kind 12, whose delegate is j4.I_2.p(source).
     */
    constructor(source: j4.a0_2?) : super(j4.I_2.p(source), 12)

    private fun closeMenu(menu: m.l_2?) {}

    /**
     * Needs an instance built with kind 27, because the block step casts delegate to M4.c_2.
     * Layout or bit-stream problems throw P5.e_2, and a failed K call on a block throws P5.c_2;
     * decodeWithFallback catches both of these so it can retry.
     */
    fun decodeBitMatrix(parser: C5.m_2, hints: EnumMap<*, *>?): I4.b_2 {
        val version = parser.i()
        val ecLevel = parser.h().a
        val formatInfo = parser.h()
        val functionVersion = parser.i()
        // The mask is picked from the eight entries of t.r_2.j(8) by formatInfo.b, so that value
        // must be in 0..7.
        val dataMask = t.r_2.j(8)[formatInfo.b.toInt()]
        val matrix = parser.c as V5.b_2

        // Remove the data mask from the symbol
        var dimension: Int
        // matrix.o is read again on every row, and after the break dimension holds the symbol's
        // side, which the codeword reading below uses.
        var y = 0
        while (true) {
            dimension = matrix.o
            if (y >= dimension) {
                break
            }
            for (x in 0 until dimension) {
                if (m6.b_2.a(dataMask, y, x)) {
                    matrix.a(x, y)
                }
            }
            y++
        }

        // Mark the function patterns, which carry no data
        val alignmentOffset = functionVersion.a * 4
        // The side is 4a + 17: a of 1 gives 21 and a of 7 gives 45; farEdge is then 13 and 37.
        val patternDimension = alignmentOffset + 17
        val functionPattern = V5.b_2(patternDimension, patternDimension)
        functionPattern.h(0, 0, 9, 9)
        val farEdge = alignmentOffset + 9
        // farEdge + 8 equals 4a + 17, so this block reaches the last column; the next call mirrors
        // it along the bottom rows.
        functionPattern.h(farEdge, 0, 8, 9)
        functionPattern.h(0, farEdge, 9, 8)
        val centers = functionVersion.b
        val max = centers.size
        for (x in 0 until max) {
            val top = centers[x] - 2
            for (yy in 0 until max) {
                // The test skips the pairs first/first, first/last and last/first. With centers
                // [6, 18], only x = 1, yy = 1 passes, which gives one 5x5 block at (16, 16).
                if ((x != 0 || (yy != 0 && yy != max - 1)) && (x != max - 1 || yy != 0)) {
                    functionPattern.h(centers[yy] - 2, top, 5, 5)
                }
            }
        }
        functionPattern.h(6, 9, 1, alignmentOffset)
        functionPattern.h(9, 6, alignmentOffset, 1)
        // When a is above 6, two extra 6x3 and 3x6 blocks start at 4a + 6.
        if (functionVersion.a > 6) {
            val versionInfoOffset = alignmentOffset + 6
            functionPattern.h(versionInfoOffset, 0, 3, 6)
            functionPattern.h(0, versionInfoOffset, 6, 3)
        }

        // Read the codewords in zigzag column pairs
        val totalCodewords = functionVersion.d
        val rawCodewords = ByteArray(totalCodewords)
        val lastColumn = dimension - 1
        var readingUp = true
        var resultOffset = 0
        var bitsRead = 0
        var currentByte = 0
        var column = lastColumn
        // Columns are read in pairs from the right, and column 6 is stepped over. For a side of 21
        // the pairs are 20/19 down to 8/7, then 5/4, 3/2 and 1/0.
        while (column > 0) {
            if (column == 6) {
                column--
            }
            for (count in 0 until dimension) {
                // An upward pass starts at the bottom row, and the direction flips after each
                // pair.
                val row = if (readingUp) lastColumn - count else count
                for (col in 0 until 2) {
                    val x = column - col
                    if (!functionPattern.b(x, row)) {
                        // Bits fill the byte from the most significant end: 1,0,1,1,0,0,1,0 gives
                        // 178, stored as the signed byte -78.
                        bitsRead++
                        currentByte = currentByte shl 1
                        if (matrix.b(x, row)) {
                            currentByte = currentByte or 1
                        }
                        if (bitsRead == 8) {
                            rawCodewords[resultOffset] = currentByte.toByte()
                            resultOffset++
                            bitsRead = 0
                            currentByte = 0
                        }
                    }
                }
            }
            readingUp = !readingUp
            column -= 2
        }
        // Any count of collected bytes other than the expected total throws P5.e_2.
        if (resultOffset != totalCodewords) {
            throw P5.e_2.a()
        }
        // An IllegalArgumentException here is not one of the exceptions decodeWithFallback
        // catches, so it leaves both attempts at once with no mirrored retry.
        if (totalCodewords != version.d) {
            throw IllegalArgumentException()
        }

        // Split the codewords into data blocks
        val ecLevelIndex = t.r_2.g(ecLevel)
        // ecBlocks.o is the EC codeword count per block. Each group in ecBlocks.p adds b blocks,
        // each with c data codewords.
        val ecBlocks = version.c[ecLevelIndex]
        val blockGroups = ecBlocks.p as Array<S5.a_2>
        var totalBlocks = 0
        for (group in blockGroups) {
            totalBlocks += group.b
        }
        val dataBlocks = arrayOfNulls<Q4.l_2>(totalBlocks)
        var numResultBlocks = 0
        val ecCodewordsPerBlock = ecBlocks.o
        for (group in blockGroups) {
            for (i in 0 until group.b) {
                val numDataCodewords = group.c
                dataBlocks[numResultBlocks] = Q4.l_2(numDataCodewords, ByteArray(ecCodewordsPerBlock + numDataCodewords))
                numResultBlocks++
            }
        }
        val blocks = dataBlocks as Array<Q4.l_2>
        val shorterBlocksTotalCodewords = blocks[0].b.size
        // This loop walks back from the last block to the last one that has the shorter size, and
        // the increment that follows gives the first longer block. It assumes groups come with
        // their shorter blocks first.
        var longerBlocksStartAt = totalBlocks - 1
        while (longerBlocksStartAt >= 0 && blocks[longerBlocksStartAt].b.size != shorterBlocksTotalCodewords) {
            longerBlocksStartAt--
        }
        longerBlocksStartAt++
        val shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecCodewordsPerBlock
        // The bytes are interleaved. Example: two blocks of 3 data and one of 4, each with 2 EC,
        // so sizes 5, 5, 6. Bytes 0–8 give index 0..2 of each block in turn, byte 9 is block 2's
        // fourth data byte, and bytes 10–15 give the EC bytes.
        var rawCodewordsOffset = 0
        for (i in 0 until shorterBlocksNumDataCodewords) {
            for (j in 0 until numResultBlocks) {
                blocks[j].b[i] = rawCodewords[rawCodewordsOffset]
                rawCodewordsOffset++
            }
        }
        for (j in longerBlocksStartAt until numResultBlocks) {
            blocks[j].b[shorterBlocksNumDataCodewords] = rawCodewords[rawCodewordsOffset]
            rawCodewordsOffset++
        }
        val maxCodewords = blocks[0].b.size
        for (i in shorterBlocksNumDataCodewords until maxCodewords) {
            for (j in 0 until numResultBlocks) {
                // A longer block's EC bytes sit one place later because of its extra data byte.
                val iOffset = if (j < longerBlocksStartAt) i else i + 1
                blocks[j].b[iOffset] = rawCodewords[rawCodewordsOffset]
                rawCodewordsOffset++
            }
        }

        // Error-correct each block and collect its data bytes
        var totalDataBytes = 0
        for (i in 0 until totalBlocks) {
            totalDataBytes += blocks[i].a
        }
        val resultBytes = ByteArray(totalDataBytes)
        var resultBytesOffset = 0
        for (i in 0 until totalBlocks) {
            val dataBlock = blocks[i]
            val codewordBytes = dataBlock.b
            val numDataCodewords = dataBlock.a
            val numCodewords = codewordBytes.size
            val codewordsInts = IntArray(numCodewords)
            for (k in 0 until numCodewords) {
                // The mask turns a signed byte such as -78 back into 178.
                codewordsInts[k] = codewordBytes[k].toInt() and 0xff
            }
            // K receives the block's values and its EC count (size minus data). Its X5.b_2 failure
            // is thrown again as P5.c_2.
            try {
                (delegate as M4.c_2).K(codewordsInts, codewordBytes.size - numDataCodewords)
            } catch (e: X5.b_2) {
                throw P5.c_2.a()
            }
            // Only the data part is copied back, so the EC bytes in codewordBytes keep the values
            // as read.
            for (k in 0 until numDataCodewords) {
                codewordBytes[k] = codewordsInts[k].toByte()
            }
            for (k in 0 until numDataCodewords) {
                resultBytes[resultBytesOffset] = codewordBytes[k]
                resultBytesOffset++
            }
        }

        // Parse the segments of the bit stream
        val bitSource = V5.c_2(resultBytes)
        val text = StringBuilder(50)
        val byteSegments = ArrayList<ByteArray>(1)
        var parityData = -1
        var symbolSequence = -1
        var fc1InEffect = false
        var currentCharacterSetEci: V5.d_2? = null
        try {
            while (true) {
                // When fewer than four bits remain, the stream counts as terminated.
                val mode = if (bitSource.a() >= 4) {
                    // Indicators 6, 10, 11, 12, 14 and 15 throw IllegalArgumentException, which
                    // the catch below turns into P5.e_2.
                    when (bitSource.b(4)) {
                        0 -> m6.d_2.TERMINATOR
                        1 -> m6.d_2.NUMERIC
                        2 -> m6.d_2.ALPHANUMERIC
                        3 -> m6.d_2.STRUCTURED_APPEND
                        4 -> m6.d_2.BYTE
                        5 -> m6.d_2.FNC1_FIRST_POSITION
                        7 -> m6.d_2.ECI
                        8 -> m6.d_2.KANJI
                        9 -> m6.d_2.FNC1_SECOND_POSITION
                        13 -> m6.d_2.HANZI
                        else -> throw IllegalArgumentException()
                    }
                } else {
                    m6.d_2.TERMINATOR
                }
                val characterCountBits = mode.n
                // These branches key on ordinal, so they depend on m6.d_2's declaration order: 3
                // reads the two structured-append bytes, 5 reads the ECI value, 7 and 8 turn FNC1
                // on, and 9 handles Hanzi.
                when (val ordinal = mode.ordinal) {
                    0 -> {}
                    3 -> {
                        if (bitSource.a() < 16) {
                            throw P5.e_2.a()
                        }
                        symbolSequence = bitSource.b(8)
                        parityData = bitSource.b(8)
                    }
                    5 -> {
                        val firstByte = bitSource.b(8)
                        val eciValue: Int
                        // The leading bits set the length. First byte 0x03 gives 3, and 0x81
                        // followed by 0x05 gives (1 shl 8) or 5 = 261.
                        if ((firstByte and 0x80) == 0) {
                            eciValue = firstByte and 0x7f
                        } else if ((firstByte and 0xc0) == 128) {
                            eciValue = ((firstByte and 0x3f) shl 8) or bitSource.b(8)
                        } else {
                            if ((firstByte and 0xe0) != 192) {
                                throw P5.e_2.a()
                            }
                            eciValue = ((firstByte and 0x1f) shl 16) or bitSource.b(16)
                        }
                        // Values outside 0..899, or values with no entry in V5.d_2.p, throw
                        // P5.e_2.
                        if (eciValue < 0 || eciValue >= 900) {
                            throw P5.e_2.a()
                        }
                        currentCharacterSetEci = V5.d_2.p[eciValue] as V5.d_2?
                        if (currentCharacterSetEci == null) {
                            throw P5.e_2.a()
                        }
                    }
                    7, 8 -> fc1InEffect = true
                    else -> {
                        val versionNumber = version.a
                        // The count width depends on the version: up to 9 uses index 0, 10..26
                        // index 1, and higher versions index 2, so version 12 uses the mode's
                        // middle width.
                        val countIndex = if (versionNumber <= 9) 0 else if (versionNumber <= 26) 1 else 2
                        if (ordinal != 9) {
                            val count = bitSource.b(characterCountBits[countIndex])
                            when (mode.ordinal) {
                                1 -> m6.a_2.e(bitSource, text, count)
                                2 -> m6.a_2.a(bitSource, text, count, fc1InEffect)
                                4 -> m6.a_2.b(bitSource, text, count, currentCharacterSetEci, byteSegments, hints)
                                6 -> m6.a_2.d(bitSource, text, count)
                                else -> throw P5.e_2.a()
                            }
                        } else {
                            // Hanzi reads a 4-bit subset before its count, and only subset 1
                            // appends characters.
                            val subset = bitSource.b(4)
                            val countHanzi = bitSource.b(characterCountBits[countIndex])
                            if (subset == 1) {
                                m6.a_2.c(bitSource, text, countHanzi)
                            }
                        }
                    }
                }
                // The loop ends only after a terminator, either read or assumed when bits run
                // short.
                if (mode == m6.d_2.TERMINATOR) {
                    break
                }
            }
        } catch (e: IllegalArgumentException) {
            throw P5.e_2.a()
        }
        val decodedText = text.toString()
        // When no byte segments were collected, the result gets null rather than an empty list.
        val segments = if (byteSegments.isEmpty()) null else byteSegments
        // Levels 1..4 name L, M, Q and H. Any other value throws a NullPointerException, which is
        // not caught here.
        val ecLevelName: String = when (ecLevel) {
            1 -> "L"
            2 -> "M"
            3 -> "Q"
            4 -> "H"
            else -> throw NullPointerException()
        }
        // symbolSequence and parityData stay -1 unless a structured-append header was read.
        return I4.b_2(resultBytes, decodedText, segments, ecLevelName, symbolSequence, parityData)
    }

    override fun B(seekMap: z2.s_2?) {}

    /**
     * Tries the symbol as read first. On P5.e_2 or P5.c_2 it keeps that exception and tries a
     * mirrored copy; exactly one of the two exceptions is set whenever the retry runs.
     */
    fun decodeWithFallback(bits: V5.b_2, hints: EnumMap<*, *>?): I4.b_2 {
        val parser = C5.m_2(bits)
        var formatException: P5.e_2? = null
        var checksumException: P5.c_2? = null
        try {
            return decodeBitMatrix(parser, hints)
        } catch (e: P5.e_2) {
            formatException = e
        } catch (e: P5.c_2) {
            checksumException = e
        }
        try {
            // Retry with the symbol read as a mirror image
            parser.j()
            parser.d = null
            parser.a = null
            parser.b = true
            parser.i()
            parser.h()
            // Each pair (x, y) with y above x is visited once. When the cells differ, a is called
            // on both, and parser.c is read afresh on every outer pass.
            var x = 0
            while (true) {
                val matrix = parser.c as V5.b_2
                if (x >= matrix.n) {
                    break
                }
                val next = x + 1
                var y = next
                while (y < matrix.o) {
                    if (matrix.b(x, y) != matrix.b(y, x)) {
                        matrix.a(y, x)
                        matrix.a(x, y)
                    }
                    y++
                }
                x = next
            }
            val result = decodeBitMatrix(parser, hints)
            // A result found only through the mirrored retry gets an m6.e_2 in g.
            result.g = m6.e_2()
            return result
        } catch (e: P5.e_2) {
            // When the retry fails too, the first attempt's exception is thrown, format before
            // checksum. checksumException is set whenever formatException is null.
            throw formatException ?: checksumException!!
        } catch (e: P5.c_2) {
            throw formatException ?: checksumException!!
        }
    }

    /**
     * Writes value with the writer settings held by a d5.d_2 delegate. An IOException is dropped,
     * and whatever reached the StringWriter is returned.
     */
    fun toJsonString(value: Any?): String {
        val writer = StringWriter()
        try {
            val config = delegate as d5.d_2
            val jsonWriter = d5.e_2(writer, config.a, config.b, config.c, config.d)
            jsonWriter.a(value)
            jsonWriter.c()
            jsonWriter.b.flush()
        } catch (ignored: IOException) {
        }
        return writer.toString()
    }

    fun setListener(error: W2.K_2?) {
        val isUnsupportedTransport = error is d3.r_2
        val period = delegate as d3.q_2
        if (isUnsupportedTransport && !period.I) {
            d3.q_2.u(period)
        } else {
            period.y = error
        }
    }

    /**
     * Wraps the text in an IOException, keeping format as the cause when it is given, and stores
     * it in the period's x.
     */
    fun setFailure(contentText: String?, format: IOException?) {
        val e = if (format == null) IOException(contentText) else IOException(contentText, format)
        (delegate as d3.q_2).x = e
    }

    /**
     * Wraps the g4.f_2 delegate's value, which must be an e4.e_2, in a new e4.b_2.
     */
    override fun c(): Any {
        val value = (delegate as g4.f_2).c()
        return e4.b_2(value as e4.e_2)
    }

    /**
     * First clears every pending message on the popup's handler. If menu is not one of the popup's
     * entries, it stops there; otherwise it posts an m.d_2 for the next entry, or for null when
     * menu is the last one.
     */
    override fun e(menu: m.l_2?, item: m.n_2?) {
        val popup = delegate as m.f_2
        val handler: Handler = popup.s
        handler.removeCallbacksAndMessages(null)
        val menuInfos = popup.u
        val size = menuInfos.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (menuInfos[index] as m.e_2).b) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val nextInfo = if (index < menuInfos.size) menuInfos[index] as m.e_2 else null
        val runnable = m.d_2(this, nextInfo, item, menu)
        // The runnable runs 200 ms later and is tagged with menu, so q can cancel it before then.
        val uptimeMillis = SystemClock.uptimeMillis() + 200L
        popup.s.postAtTime(runnable, menu, uptimeMillis)
    }

    /**
     * P's value for the view less its top margin; w is the counterpart that adds the bottom
     * margin. Both need c1.V_2 layout params.
     */
    override fun f(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as c1.V_2
        return androidx.recyclerview.widget.a_2.P(view) - layoutParams.topMargin
    }

    override fun g(menu: m.l_2?) {
        when (kind) {
            22 -> {
                val actionBar = delegate as app.appcompat.H_2
                val isOverflowShowing = actionBar.a.a.r()
                val windowCallback: h.w_2 = actionBar.b
                if (isOverflowShowing) {
                    windowCallback.onPanelClosed(108, menu)
                } else if (windowCallback.onPreparePanel(0, null, menu)) {
                    windowCallback.onMenuOpened(108, menu)
                }
            }
            28 -> {
                val menuCallback = (delegate as ActionMenuView).I
                menuCallback?.g(menu)
            }
        }
    }

    /**
     * For kind 10: before F is set, the error goes to x. After that, a BindException cause is
     * retried, and any other error is stored in y together with the loadable's o.b text. Other
     * kinds only return r.
     */
    override fun i(loadable: t3.H_2?, error: IOException?, errorCount: Int): K2.e_2 {
        when (kind) {
            10 -> {
                val dataLoadable = loadable as d3.e_2?
                val period = delegate as d3.q_2
                if (!period.F) {
                    period.x = error
                } else if (error!!.cause is BindException) {
                    // The post-increment allows three retries: H of 0, 1 and 2 return q, and at H
                    // = 3 the call falls through to r.
                    if (period.H++ < 3) {
                        return t3.K_2.q
                    }
                } else {
                    period.y = W2.K_2(dataLoadable!!.o.b.toString(), error)
                }
                return t3.K_2.r
            }
            else -> {
                val holder = delegate as d3.w_2
                if (!holder.s) {
                    val pending = holder.n
                }
                return t3.K_2.r
            }
        }
    }

    override fun j(): Int {
        return (delegate as androidx.recyclerview.widget.a_2).paddingTop
    }

    override fun k(loadable: t3.H_2?, elapsedRealtimeMs: Long, loadDurationMs: Long) {
        when (kind) {
            10 -> {
                val dataLoadable = loadable as d3.e_2?
                val period = delegate as d3.q_2
                if (period.C() != 0L) {
                    var i = 0
                    while (true) {
                        val loaders = period.r
                        if (i >= loaders.size) {
                            break
                        }
                        val loaderInfo = loaders[i] as d3.p_2
                        if (loaderInfo.a.b === dataLoadable) {
                            loaderInfo.a()
                            break
                        }
                        i++
                    }
                    period.q.A = 1
                    return
                }
                if (!period.I) {
                    d3.q_2.u(period)
                }
            }
        }
    }

    override fun m(loadable: t3.H_2?, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {}

    /**
     * Kind 28 asks the toolbar's providers first and stops at the first that takes the item, then
     * asks the toolbar's V listener. The result is true if either took the item and false when N
     * is unset.
     */
    override fun o(menu: m.l_2?, item: MenuItem?): Boolean {
        when (kind) {
            22 -> return false
            28 -> {
                val listener = (delegate as ActionMenuView).N
                var handled = false
                if (listener != null) {
                    val toolbar = (listener as AppTaskDispatcher).delegate as Toolbar
                    // Iterating a CopyOnWriteArrayList walks a snapshot, so providers added or
                    // removed during a click cannot break the loop.
                    val iterator = (toolbar.T.p as CopyOnWriteArrayList<*>).iterator()
                    var consumedByProvider: Boolean
                    while (true) {
                        if (!iterator.hasNext()) {
                            consumedByProvider = false
                            break
                        }
                        if ((iterator.next() as P_2).a.o(item)) {
                            consumedByProvider = true
                            break
                        }
                    }
                    val consumed: Boolean = if (consumedByProvider) {
                        true
                    } else {
                        val clickListener = toolbar.V
                        clickListener?.onMenuItemClick(item) ?: false
                    }
                    if (consumed) {
                        handled = true
                    }
                    return handled
                }
                return handled
            }
            else -> {
                // Kinds other than 22 and 28 go to the C.e_2 delegate's listener s, if there is
                // one.
                val clickListener = (delegate as C.e_2).s as n.v0_2?
                val handled: Boolean
                // A non-null listener decides whether the item counts as handled.
                if (clickListener != null) {
                    handled = clickListener.onMenuItemClick(item)
                } else {
                    handled = false
                }
                return handled
            }
        }
    }

    /**
     * The layout manager's B less its bottom padding; j gives the matching top value.
     */
    override fun p(): Int {
        val layoutManager = delegate as androidx.recyclerview.widget.a_2
        return layoutManager.B - layoutManager.paddingBottom
    }

    /**
     * Drops only the runnables e posted for this menu; other menus' posts stay.
     */
    override fun q(menu: m.l_2?, item: m.n_2?) {
        (delegate as m.f_2).s.removeCallbacksAndMessages(menu)
    }

    /**
     * Posted rather than run inline, so the n_2 work happens later on the period's o handler; v
     * posts the same work with 1 instead of 0.
     */
    override fun s() {
        val period = delegate as d3.q_2
        period.o.post(d3.n_2(period, 0))
    }

    override fun u(index: Int): View? {
        return (delegate as androidx.recyclerview.widget.a_2).F(index)
    }

    override fun v() {
        val period = delegate as d3.q_2
        period.o.post(d3.n_2(period, 1))
    }

    override fun w(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as c1.V_2
        return androidx.recyclerview.widget.a_2.J(view) + layoutParams.bottomMargin
    }

    /**
     * Returns the c of the loader at index id in the period's r, so id must be a valid index
     * there; type is not read.
     */
    override fun x(id: Int, type: Int): z2.v_2 {
        val loaderInfo = (delegate as d3.q_2).r[id] as d3.p_2
        return loaderInfo.c
    }

    /**
     * Any modifier from f() throws IllegalArgumentException, so q is only ever set to an empty
     * collection, and s gets a new j4.V_2.
     */
    fun createRequest(): j4.W_2 {
        val modifiers = (delegate as j4.r_2).f()
        val chunker = j4.V_2()
        val request = j4.W_2()
        if (!modifiers.isEmpty()) {
            throw IllegalArgumentException()
        }
        request.q = modifiers
        request.s = chunker
        return request
    }
}
