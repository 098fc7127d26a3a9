/*
 * Serves several roles chosen by constructor and kind, reusing data and position differently for
 * each. One role reads samples from a period held in data, using the track at index position.
 * Another lists codecs from a lazily built MediaCodecList array. It can also set a bottom sheet's
 * state and report a multi-scan result to a scanner fragment. The growable long and char buffers
 * use position as their fill count, and readVariableLength reads through a reader held in data.
 * Calling a method meant for another role throws ClassCastException on the cast of data.
 */
package app.listeners

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.view.View
import app.dispatch.ViewStringHelpers
import app.model.Element
import app.scanner.ScanResultListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import eu.galdarex.bgrouplibrary.fragments.scanner.InfoAndOrderScanFragment
import eu.galdarex.bgrouplibrary.tools.RequestParams
import eu.galdarex.bgrouplibrary.views.AdvancedScannerButton
import java.io.IOException
import java.io.Serializable

/**
 * The library roles that the shrinker merged into MediaHelper: ExoPlayer's sample stream and
 * EBML reader, the codec list, the bottom sheet state setter, growable long and char buffers and
 * their pool. The libraries do this work themselves, so this stays out of the build.
 * The meaning of data and position depends on kind and on the constructor used: a buffer and its
 * fill count, a codec cache and list kind, a view and state, or a track index.
 */
class LibraryMediaHelper : v0.m_2, L2.x_2, CallbackTarget, W2.Z_2 {
    val kind: Int
    var data: Any? = null
    /**
     * Its role depends on the instance: buffer fill count, track index, codec list kind, bottom
     * sheet state, or total bytes consumed by readVariableLength.
     */
    var position = 0

    override fun a() {
        // Rethrows the failure stored on the period and returns normally when none is stored.
        val failure = (data as d3.q_2).y
        if (failure != null) {
            throw failure
        }
    }

    override fun b(view: View): Boolean {
        (data as BottomSheetBehavior<*>).C(position)
        return true
    }

    override fun c(index: Int): MediaCodecInfo {
        // The codec array is built on first use, with position as the list kind. Later calls reuse
        // it.
        if ((data as Array<MediaCodecInfo>?) == null) {
            data = MediaCodecList(position).codecInfos
        }
        return (data as Array<MediaCodecInfo>)[index]
    }

    override fun d(
        params: RequestParams,
        buffer: x2.g_2,
        index: Int
    ): Int {
        val period = data as d3.q_2
        // While period.D is true, no read happens and -3 is returned.
        var result3 = -3
        if (!period.D) {
            val track = period.r[this.position] as d3.p_2
            result3 = track.c.y(params, buffer, index, track.d)
        }
        return result3
    }

    fun appendLong(value: Long) {
        val size = this.position
        val array = data as LongArray
        // Doubles the array when it is full. Example: a kind 11 buffer starts with 32 slots, so
        // the 33rd append copies it into 64.
        if (size == array.size) {
            data = array.copyOf(size * 2)
        }
        (data as LongArray)[position++] = value
    }

    /**
     * Grows when the array size is at most length plus capacity, to the larger of that sum and
     * twice length. Example: size 128, length 120, adding 20 gives a needed size of 140 and a
     * doubled size of 240, so the new size is 240.
     */
    fun ensureCapacity(length: Int, capacity: Int) {
        val needed = length + capacity
        val array = data as CharArray
        if (array.size <= needed) {
            val doubled = length * 2
            val result = if (needed < doubled) doubled else needed
            data = array.copyOf(result)
        }
    }

    override fun g(time: Long): Int {
        val period = data as d3.q_2
        var mediaFormat = -3
        if (!period.D) {
            val track = period.r[position] as d3.p_2
            val result = track.c.q(time, track.d)
            track.c.C(result)
            mediaFormat = result
        }
        return mediaFormat
    }

    fun getLong(index: Int): Long {
        // Checks the index against the fill count in position, not the array size, so slots past
        // the count are never returned.
        if (index < 0 || index >= position) {
            throw IndexOutOfBoundsException(
                ViewStringHelpers.newBuilderIntPair(
                    index,
                    "Invalid index ",
                    ", size is "
                )
                    .append(position)
                    .toString()
            )
        }
        return (data as LongArray)[index]
    }

    override fun i(
        feature: String?,
        mimeType: String?,
        capabilities: MediaCodecInfo.CodecCapabilities?
    ): Boolean {
        // The non-null assertion throws NullPointerException when capabilities is null.
        return capabilities!!.isFeatureSupported(feature)
    }

    override fun isReady(): Boolean {
        val period = data as d3.q_2
        if (!period.D) {
            val track = period.r[position] as d3.p_2
            // True only when period.D is false and the track's t(...) check passes.
            if (track.c.t(track.d)) {
                return true
            }
        }
        return false
    }

    /**
     * The listener, when set, must be a ScanResultListener whose target is an
     * InfoAndOrderScanFragment. The button's state is reset to 0 and reported whether or not a
     * listener exists.
     */
    fun notifyMultipleAdded(barcodeCounter: Int) {
        val button = data as AdvancedScannerButton
        val callback = button.listener
        if (callback != null) {
            val scannedObject = button.scannedObject
            val fragment = (callback as ScanResultListener).target as InfoAndOrderScanFragment
            fragment.onMultipleAdded(scannedObject, barcodeCounter)
        }
        button.state = 0
        button.onStateChanged(position, 0)
    }

    override fun k(
        feature: String?,
        capabilities: MediaCodecInfo.CodecCapabilities?
    ): Boolean {
        return capabilities!!.isFeatureRequired(feature)
    }

    override fun l(): Int {
        if ((data as Array<MediaCodecInfo>?) == null) {
            data = MediaCodecList(position).codecInfos
        }
        return (data as Array<MediaCodecInfo>).size
    }

    override fun m(): Boolean {
        return true
    }

    // Reads a variable-width integer: the leading one bit of the first byte marks how many bytes follow.
    @Throws(IOException::class)
    fun readVariableLength(input: z2.h_2): Long {
        val reader = data as u3.t_2
        val bytes = reader.a
        var index = 0
        input.i(bytes, 0, 1, false)
        // The first byte is masked to its unsigned value. A zero byte has no marker bit, so the
        // method returns Long.MIN_VALUE and leaves position unchanged.
        val firstByte = reader.a[0].toInt() and 0xff
        if (firstByte == 0) {
            return Long.MIN_VALUE
        }
        var mask = 128
        var extraBytes = 0
        // Example: first byte 0x41 stops the mask at 0x40 after one shift, so there is 1 extra
        // byte and the starting value is 0x01. A following byte 0x23 gives 0x0123, and position
        // grows by 2.
        while ((firstByte and mask) == 0) {
            mask = mask shr 1
            extraBytes++
        }
        var value = (firstByte and mask.inv()).toLong()
        input.i(reader.a, 1, extraBytes, false)
        // Index is incremented before each read, so bytes 1 through extraBytes are folded in, most
        // significant first.
        while (index < extraBytes) {
            val buffer = reader.a
            index++
            value = (buffer[index].toInt() and 0xff) + (value shl 8)
        }
        // position adds up the bytes consumed across all calls on this instance.
        position = extraBytes + 1 + position
        return value.toLong()
    }

    fun recycleBuffer() {
        val pool = Ob.c_2.a
        val item = data as CharArray
        synchronized(pool) {
            val size = Ob.c_2.c
            // Under the lock on Ob.c_2.a, the array is kept only if its length plus Ob.c_2.c stays
            // below Ob.c_2.d, and then Ob.c_2.c grows by that length. Otherwise the array is
            // dropped.
            if (item.size + size < Ob.c_2.d) {
                Ob.c_2.c = size + item.size
                Ob.c_2.b.addLast(item)
            }
        }
    }

    fun appendText(text: String) {
        val length: Int = text.length
        // Empty text returns early and leaves the buffer untouched.
        if (length == 0) {
            return
        }
        this.ensureCapacity(position, length)
        // The copy happens after room is ensured. position then counts the chars written, which
        // toString reads back for kind 4.
        text.toCharArray(data as CharArray, position, 0, text.length)
        position += length
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 4 renders chars 0 up to position. Other kinds use the default text.
            4 -> String(data as CharArray, 0, position)
            else -> super.toString()
        }
    }

    constructor(position: Int, `object`: Serializable, kind: Int) {
        this.kind = kind
        this.position = position
        data = `object`
    }

    constructor(`object`: Any?, position: Int, kind: Int) {
        this.kind = kind
        data = `object`
        this.position = position
    }

    /**
     * Kind 4 starts a 128-char buffer, 11 a 32-slot long buffer and 12 a StringBuilder. Any other
     * kind gets a reader built from u3.t_2(8). position starts at 0 in all cases.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> data = CharArray(128)
            11 -> data = LongArray(32)
            12 -> {
                position = 0
                data = StringBuilder()
            }
            else -> data = u3.t_2(8)
        }
    }

    constructor(position: Int, value: Element) {
        kind = 7
        this.position = position
        data = arrayOf(value)
    }

    constructor(param1: Element, param2: Element) {
        kind = 7
        position = 62
        data = arrayOf<Element>(param1, param2)
    }

    constructor(force: Boolean, reset: Boolean) {
        kind = 3
        // Kind 3 stores 1 when either flag is set and 0 otherwise, and data stays null.
        position = if (force || reset) 1 else 0
    }

}
