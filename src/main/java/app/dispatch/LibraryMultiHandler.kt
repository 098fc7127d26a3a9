/*
 * Routes callbacks from many library interfaces into one object whose behavior depends on the
 * `delegate` it was built with and, in two methods, on `kind`. Most methods cast `delegate` to the
 * one type they expect and forward to it, so an instance is only usable through the methods that
 * match its delegate. The largest part drives an `MkvExtractor` held as delegate.
 * `onElementStart`, `onElementLong` and `onElementBytes` are called per container element and
 * write into the parser's current track, cue lists, seek entry and block fields. Block reading is
 * a small state machine kept in `parser.blockState`, so it can carry over from one call to the
 * next. The remaining methods adapt futures, tasks, HTTP calls, flows, window insets, consent
 * events, cart loading and camera image planes.
 */
package app.dispatch

import android.media.Image
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import binding.LayoutBinding
import bytes.ImmutableBytes
import camera.ImagePlaneSource
import chain.Link
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.AppBarLayout
import common.LongList
import common.UiListener
import concurrent.CompleterResolver
import concurrent.ResultCompleter
import consentevents.ConsentEventListener
import consentsdk.ConsentSdk
import coroutines.PendingContinuation
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.localization.Country
import eu.galdarex.bgrouplibrary.data.localization.Language
import eu.galdarex.bgrouplibrary.fragments.CountryLanguageDialogFragment
import eu.galdarex.bgrouplibrary.fragments.ProductSearchCategoryFragment
import eu.galdarex.bgrouplibrary.fragments.ProductSearchFilterFragment
import eu.galdarex.bgrouplibrary.fragments.SuggestionsFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.BgroupFrameLayout
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import extract.EncryptionData
import extract.ExtractorSource
import flow.ValueCollector
import flow.ValueFlow
import flowimpl.CheckedCollector
import function.ValueConsumer
import futures.ChainedFuture
import futures.ResultCallback
import helpers.CartHelper
import helpers.StateChecks
import http.BodyConverter
import http.HttpCall
import http.HttpResponse
import http.ResponseCallback
import httpbody.ResponseContent
import httperrors.HttpStatusException
import keys.KeyAccess
import launch.LaunchHelper
import layouts.IncludedBinding
import media.ParseException
import androidx.room.RoomOpenHelper.ValidationResult as SchemaCheckResult
import mkv.MkvExtractor
import mkv.MkvTrack
import schema.ColumnSchema
import schema.ForeignKeySchema
import schema.TableSchema
import seekmap.NoSeekMap
import androidx.sqlite.db.SupportSQLiteDatabase as SqlDatabase
import app.request.PasswordRequestListener
import app.ui3.CountryLanguageListener
import util.Checks
import video.ColorInfoUtil
import viewcompat.InsetsListener
import viewcompat.WindowInsetsState
import vision.DetectionTask
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Objects
import java.util.Optional
import kotlin.coroutines.coroutineContext

// The library roles that the shrinker merged into MultiHandler: the Matroska extractor's element handlers,
// future, flow, task and HTTP call callbacks, camera image planes, window insets and consent events.
// No job goes through them and the library internals they read are not in the tree, so this file is left out.
class LibraryMultiHandler(delegate: Any?, kind: Int) : ResultCallback, InsetsListener, ValueFlow, ImagePlaneSource,
    CompleterResolver, UiListener, SuccessContinuation<Any?, List<*>>, ConsentEventListener,
    ResponseCallback, BodyConverter {

    /**
     * Selects a branch only in `onFailure(Throwable)` and `onSuccess`: 1 takes its own path and
     * any other value treats `delegate` as a `ResultCompleter`. The secondary constructors fix it
     * at 21, 23 or 18, and `fromKeyBytes` at 3.
     */
    @JvmField
    val kind: Int = kind

    /**
     * Each forwarding method casts this to the single type it needs. Calling a method that does
     * not match the object passed in fails with a `ClassCastException` instead of being ignored.
     */
    @JvmField
    val delegate: Any? = delegate

    /**
     * The two Int arguments are not stored anywhere; only the task is kept, with kind 21.
     */
    constructor(detectionTask: DetectionTask, first: Int, second: Int) : this(detectionTask, 21)

    constructor(consentSdk: ConsentSdk) : this(consentSdk, 23)

    /**
     * Both links go into one `CallbackHolder` tagged 21, and that holder becomes the delegate with
     * kind 18.
     */
    constructor(first: Link, second: Link) : this(CallbackHolder(21, first, second), 18)

    companion object {
        // A null `access` is rejected with `NullPointerException` before the bytes are used, so an
        // instance is returned only when a `KeyAccess` is supplied. The delegate is the
        // `ImmutableBytes` built from the array, with kind 3.
        @JvmStatic
        fun fromKeyBytes(bytes: ByteArray, access: KeyAccess?): LibraryMultiHandler {
            if (access == null) {
                throw NullPointerException("SecretKeyAccess required")
            }
            return LibraryMultiHandler(ImmutableBytes.copyFrom(bytes), 3)
        }
    }

    private fun noOpStepOne() {
    }

    private fun noOpStepTwo() {
    }

    private fun noOpStepThree() {
    }

    // Handles unsigned integer elements of the Matroska container.
    @Throws(ParseException::class)
    fun onElementLong(id: Int, value: Long) {
        // Valid only on an instance built with an `MkvExtractor`. IDs matched by neither `when`
        // reach an empty branch and are ignored. The two IDs tested first only validate: the order
        // value must be 0 and the scope value must be 1, or parsing stops with a malformed-input
        // error.
        val parser = delegate as MkvExtractor
        if (id != 20529) {
            if (id != 20530) {
                when (id) {
                    131 -> {
                        // Each write to `currentTrack` is preceded by `assertInTrackEntry`, so
                        // these IDs are accepted only while a track entry opened in
                        // `onElementStart` is current.
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.type = value.toInt()
                    }
                    136 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.defaultFlag = value == 1L
                    }
                    // Durations and times go through `scaleTimecodeToUs`, so their result depends
                    // on `timecodeScale`, which the ID below at 2807729 sets.
                    155 -> parser.blockDurationUs = parser.scaleTimecodeToUs(value)
                    159 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.channelCount = value.toInt()
                    }
                    176 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.width = value.toInt()
                    }
                    179 -> {
                        // Cue times are only accepted inside the cues element. They are appended
                        // to the `LongList` that `onElementStart` recreates for each cues element.
                        parser.assertInCues(id)
                        parser.cueTimesUs.add(parser.scaleTimecodeToUs(value))
                    }
                    186 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.height = value.toInt()
                    }
                    215 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.number = value.toInt()
                    }
                    231 -> parser.clusterTimecodeUs = parser.scaleTimecodeToUs(value)
                    238 -> parser.blockAdditionalId = value.toInt()
                    // Only the first cluster position inside a cue point is recorded. The flag is
                    // cleared when `onElementStart` sees the next cue point, so each cue point
                    // adds at most one position.
                    241 -> if (!parser.seenClusterPositionForCurrentCuePoint) {
                        parser.assertInCues(id)
                        parser.cueClusterPositions.add(value)
                        parser.seenClusterPositionForCurrentCuePoint = true
                    }
                    251 -> parser.blockHasReferenceBlock = true
                    16871 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.blockAddIdType = value.toInt()
                    }
                    // These IDs only validate and store nothing. Any value other than the single
                    // accepted one (or 1 to 2 for the read version) aborts with a
                    // `ParseException`.
                    16980 -> if (value != 3L) {
                        throw ParseException.malformed("ContentCompAlgo " + value + " not supported", null)
                    }
                    17029 -> if (value < 1L || value > 2L) {
                        throw ParseException.malformed("DocTypeReadVersion " + value + " not supported", null)
                    }
                    17143 -> if (value != 1L) {
                        throw ParseException.malformed("EBMLReadVersion " + value + " not supported", null)
                    }
                    18401 -> if (value != 5L) {
                        throw ParseException.malformed("ContentEncAlgo " + value + " not supported", null)
                    }
                    18408 -> if (value != 1L) {
                        throw ParseException.malformed("AESSettingsCipherMode " + value + " not supported", null)
                    }
                    // Seek positions in the file are relative to the segment's content start and
                    // are stored as absolute offsets. For example, value 100 with
                    // `segmentContentPosition` 50 stores 150.
                    21420 -> parser.seekEntryPosition = value + parser.segmentContentPosition
                    21432 -> {
                        val stereoMode = value.toInt()
                        parser.assertInTrackEntry(id)
                        // Mapping: 0 stays 0, 1 stores 2, 3 stores 1 and 15 stores 3. Any other
                        // value leaves `stereoMode` unchanged, which is -1 on a freshly created
                        // track.
                        when (stereoMode) {
                            0 -> parser.currentTrack.stereoMode = 0
                            1 -> parser.currentTrack.stereoMode = 2
                            3 -> parser.currentTrack.stereoMode = 1
                            15 -> parser.currentTrack.stereoMode = 3
                        }
                    }
                    21680 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.displayWidth = value.toInt()
                    }
                    21682 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.displayUnit = value.toInt()
                    }
                    21690 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.displayHeight = value.toInt()
                    }
                    21930 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.forcedFlag = value == 1L
                    }
                    21998 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.maxBlockAdditionId = value.toInt()
                    }
                    22186 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.codecDelayNs = value
                    }
                    22203 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.seekPreRollNs = value
                    }
                    25188 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.audioBitDepth = value.toInt()
                    }
                    30114 -> parser.blockGroupDiscardPaddingNs = value
                    30321 -> {
                        parser.assertInTrackEntry(id)
                        val projectionType = value.toInt()
                        // Values 0 to 3 are copied unchanged. Other values keep the track's
                        // previous `projectionType`, -1 by default.
                        when (projectionType) {
                            0 -> parser.currentTrack.projectionType = 0
                            1 -> parser.currentTrack.projectionType = 1
                            2 -> parser.currentTrack.projectionType = 2
                            3 -> parser.currentTrack.projectionType = 3
                        }
                    }
                    2352003 -> {
                        parser.assertInTrackEntry(id)
                        parser.currentTrack.defaultSampleDurationNs = value.toInt()
                    }
                    // Later timecodes are scaled with this value. Timecodes handled before it
                    // arrives use whatever scale the parser already held.
                    2807729 -> parser.timecodeScale = value
                    else -> when (id) {
                        21945 -> {
                            parser.assertInTrackEntry(id)
                            val colorRange = value.toInt()
                            // Values 1 and 2 are swapped when stored (1 becomes 2, 2 becomes 1).
                            // Any other value leaves the -1 default.
                            when (colorRange) {
                                1 -> parser.currentTrack.colorRange = 2
                                2 -> parser.currentTrack.colorRange = 1
                            }
                        }
                        21946 -> {
                            parser.assertInTrackEntry(id)
                            // `ColorInfoUtil` returns -1 when the value has no mapping, and then
                            // the track keeps its previous transfer.
                            val colorTransfer = ColorInfoUtil.transferFromIso(value.toInt())
                            if (colorTransfer != -1) {
                                parser.currentTrack.colorTransfer = colorTransfer
                            }
                        }
                        21947 -> {
                            parser.assertInTrackEntry(id)
                            // `hasColorInfo` is set even when the color space value cannot be
                            // mapped and `colorSpace` stays -1.
                            parser.currentTrack.hasColorInfo = true
                            val colorSpace = ColorInfoUtil.spaceFromIso(value.toInt())
                            if (colorSpace != -1) {
                                parser.currentTrack.colorSpace = colorSpace
                            }
                        }
                        21948 -> {
                            parser.assertInTrackEntry(id)
                            parser.currentTrack.maxContentLuminance = value.toInt()
                        }
                        21949 -> {
                            parser.assertInTrackEntry(id)
                            parser.currentTrack.maxFrameAverageLuminance = value.toInt()
                        }
                        else -> {
                        }
                    }
                }
            } else if (value != 1L) {
                throw ParseException.malformed("ContentEncodingScope " + value + " not supported", null)
            }
        } else if (value != 0L) {
            throw ParseException.malformed("ContentEncodingOrder " + value + " not supported", null)
        }
    }

    // Handles the start of master elements of the Matroska container.
    @Throws(ParseException::class)
    fun onElementStart(id: Int, contentPosition: Long, contentSize: Long) {
        // The extractor must have its output attached before any master element is handled;
        // `checkStateNotNull` enforces this on every call.
        val parser = delegate as MkvExtractor
        Checks.checkStateNotNull(parser.extractorOutput)
        when (id) {
            // Starting a new block group clears the reference flag and the discard padding, so
            // values from the previous group do not carry over.
            160 -> {
                parser.blockHasReferenceBlock = false
                parser.blockGroupDiscardPaddingNs = 0L
            }
            174 -> {
                // Each track entry starts a new `MkvTrack` with defaults that later elements
                // overwrite. These are -1 for dimensions, projection, stereo and color fields,
                // luminance 1000 and 200, one channel at 8000 Hz, bit depth -1, zero delays,
                // default flag true and language "eng".
                val track = MkvTrack()
                track.width = -1
                track.height = -1
                track.displayWidth = -1
                track.displayHeight = -1
                track.displayUnit = 0
                track.projectionType = -1
                track.projectionPoseYaw = 0.0f
                track.projectionPosePitch = 0.0f
                track.projectionPoseRoll = 0.0f
                track.projectionData = null
                track.stereoMode = -1
                track.hasColorInfo = false
                track.colorSpace = -1
                track.colorTransfer = -1
                track.colorRange = -1
                track.maxContentLuminance = 1000
                track.maxFrameAverageLuminance = 200
                track.primaryRChromaticityX = -1.0f
                track.primaryRChromaticityY = -1.0f
                track.primaryGChromaticityX = -1.0f
                track.primaryGChromaticityY = -1.0f
                track.primaryBChromaticityX = -1.0f
                track.primaryBChromaticityY = -1.0f
                track.whitePointChromaticityX = -1.0f
                track.whitePointChromaticityY = -1.0f
                track.maxMasteringLuminance = -1.0f
                track.minMasteringLuminance = -1.0f
                track.channelCount = 1
                track.audioBitDepth = -1
                track.sampleRate = 8000
                track.codecDelayNs = 0L
                track.seekPreRollNs = 0L
                track.defaultFlag = true
                track.language = "eng"
                parser.currentTrack = track
            }
            // Re-arms the guard in `onElementLong` so this cue point's first cluster position is
            // recorded.
            187 -> parser.seenClusterPositionForCurrentCuePoint = false
            19899 -> {
                // Both seek entry fields go back to -1 before the entry's children are read, so a
                // value from the previous entry is not reused.
                parser.seekEntryId = -1
                parser.seekEntryPosition = -1L
            }
            20533 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.hasContentEncryption = true
            }
            21968 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.hasColorInfo = true
            }
            408125543 -> {
                // Here -1 means no segment has been seen yet. A repeated start at the same content
                // position is accepted, but a start at a different position throws.
                val previousPosition = parser.segmentContentPosition
                if (previousPosition != -1L && previousPosition != contentPosition) {
                    throw ParseException.malformed("Multiple Segment elements not supported", null)
                }
                parser.segmentContentPosition = contentPosition
                parser.segmentContentSize = contentSize
            }
            475249515 -> {
                // Each cues element replaces both lists with new ones of initial capacity 11,
                // which discards earlier cue data.
                parser.cueTimesUs = LongList(11)
                parser.cueClusterPositions = LongList(11)
            }
            // The seek map is sent at most once. If cue seeking is enabled and the cues position
            // is known, only `seekForCues` is set and `sentSeekMap` stays false. Otherwise a
            // `NoSeekMap` with the current `durationUs` is emitted and marked as sent.
            524531317 -> if (!parser.sentSeekMap) {
                if (parser.seekForCuesEnabled && parser.cuesContentPosition != -1L) {
                    parser.seekForCues = true
                } else {
                    parser.extractorOutput.seekMap(NoSeekMap(parser.durationUs))
                    parser.sentSeekMap = true
                }
            }
        }
    }

    // Handles binary elements, including simple blocks and their lacing.
    @Throws(IOException::class)
    fun onElementBytes(id: Int, size: Int, input: ExtractorSource) {
        val parser = delegate as MkvExtractor
        val tracks = parser.tracks
        // Counts the block header bytes held in `scratch`: 3 after the track number, plus 1 for
        // the lace count, plus each lace-size byte read. The last sample's size is derived from
        // it.
        var headerSize = 4
        // IDs 161 and 163 share the block path at the end of this method. Any ID not listed in the
        // chain throws "Unexpected id".
        if (id != 161 && id != 163) {
            if (id != 165) {
                if (id != 16877) {
                    if (id != 16981) {
                        if (id != 18402) {
                            if (id != 21419) {
                                if (id != 25506) {
                                    if (id != 30322) {
                                        throw ParseException.malformed("Unexpected id: " + id, null)
                                    }
                                    parser.assertInTrackEntry(id)
                                    // Projection data and codec private data are each read into a
                                    // new array of exactly `size` bytes stored on the current
                                    // track.
                                    val projectionData = ByteArray(size)
                                    parser.currentTrack.projectionData = projectionData
                                    input.readFully(projectionData, 0, size, false)
                                } else {
                                    parser.assertInTrackEntry(id)
                                    val codecPrivate = ByteArray(size)
                                    parser.currentTrack.codecPrivate = codecPrivate
                                    input.readFully(codecPrivate, 0, size, false)
                                }
                            } else {
                                // SeekID values of 0 to 4 bytes are right-aligned into a zeroed
                                // 4-byte buffer and read as unsigned. For example, size 2 with
                                // bytes 0x12 0x34 becomes 00 00 12 34, giving `seekEntryId` 4660.
                                if (size < 0 || size > 4) {
                                    throw ParseException.malformed("Invalid SeekID size: " + size, null)
                                }
                                val seekEntryIdBytes = parser.seekEntryIdBytes
                                Arrays.fill(seekEntryIdBytes.data, 0.toByte())
                                input.readFully(seekEntryIdBytes.data, 4 - size, size, false)
                                seekEntryIdBytes.setPosition(0)
                                parser.seekEntryId = seekEntryIdBytes.readUnsignedInt().toInt()
                            }
                        } else {
                            // The key ID is read before the track-entry check, so its bytes are
                            // consumed even if the check then throws.
                            val keyId = ByteArray(size)
                            input.readFully(keyId, 0, size, false)
                            parser.assertInTrackEntry(id)
                            parser.currentTrack.cryptoData = EncryptionData(1, keyId, 0, 0)
                        }
                    } else {
                        parser.assertInTrackEntry(id)
                        // The stripped bytes are stored whole on the current track.
                        val strippedBytes = ByteArray(size)
                        parser.currentTrack.sampleStrippedBytes = strippedBytes
                        input.readFully(strippedBytes, 0, size, false)
                    }
                } else {
                    parser.assertInTrackEntry(id)
                    val track = parser.currentTrack
                    // The configuration bytes are kept only for these two `blockAddIdType` values;
                    // for any other type the payload is skipped.
                    val addIdType = track.blockAddIdType
                    if (addIdType != 1685485123 && addIdType != 1685480259) {
                        input.skipFully(size)
                    } else {
                        val configBytes = ByteArray(size)
                        track.dolbyVisionConfigBytes = configBytes
                        input.readFully(configBytes, 0, size, false)
                    }
                }
            } else if (parser.blockState == 2) {
                // Additional block data is looked at only while `blockState` is 2. It is kept only
                // for additional ID 4 on a track whose codec ID is "V_VP9" and is otherwise
                // skipped. `track!!` throws if no track is registered for `blockTrackNumber`.
                val track = tracks.get(parser.blockTrackNumber) as MkvTrack?
                if (parser.blockAdditionalId == 4 && "V_VP9" == track!!.codecId) {
                    val additionalData = parser.blockAdditionalData
                    additionalData.reset(size)
                    input.readFully(additionalData.data, 0, size, false)
                } else {
                    input.skipFully(size)
                }
            }
        } else {
            // State 0 reads the track-number varint, state 1 reads the timecode, flags and lace
            // sizes, and state 2 writes samples. Because the state lives on the parser, a call
            // that begins in state 1 or 2 skips the steps already done.
            val state = parser.blockState
            val scratch = parser.scratch
            if (state == 0) {
                val varintReader = parser.varintReader
                // The track number is read as a varint of up to 8 bytes. Its byte length is kept
                // because every size calculation below subtracts it.
                parser.blockTrackNumber = varintReader.readUnsignedVarint(input, false, true, 8).toInt()
                parser.blockTrackNumberLength = varintReader.lastLength
                // Resets the block duration to a sentinel just above `Long.MIN_VALUE`, so a
                // previous block's duration is not reused.
                parser.blockDurationUs = -9223372036854775807L
                parser.blockState = 1
                scratch.reset(0)
            }
            val track = tracks.get(parser.blockTrackNumber) as MkvTrack?
            if (track != null) {
                // A block for a known track requires that track's output to be set.
                Objects.requireNonNull(track.output)
                if (parser.blockState == 1) {
                    parser.readScratch(input, 3)
                    // Lacing comes from bits 1 and 2 of the flags byte. For example, 0x02 gives 1
                    // (Xiph), 0x04 gives 2 (fixed) and 0x06 gives 3 (EBML).
                    val lacing = (scratch.data[2].toInt() and 6) shr 1
                    if (lacing == 0) {
                        parser.blockSampleCount = 1
                        // Without lacing, the single sample takes every byte after the track
                        // number and the 3 header bytes. For example, size 50 with a 1-byte track
                        // number gives 46.
                        var sizes = parser.blockSampleSizes
                        if (sizes == null) {
                            sizes = IntArray(1)
                        } else if (sizes.size < 1) {
                            // A grown array is not filled from the old one, because every entry up
                            // to the sample count is rewritten by whichever lacing path runs
                            // below.
                            sizes = IntArray(Math.max(sizes.size * 2, 1))
                        }
                        parser.blockSampleSizes = sizes
                        sizes[0] = size - parser.blockTrackNumberLength - 3
                    } else {
                        parser.readScratch(input, 4)
                        // The lace byte stores the count minus one, so 0 means 1 sample and 255
                        // means 256.
                        val sampleCount = (scratch.data[3].toInt() and 0xff) + 1
                        parser.blockSampleCount = sampleCount
                        var sizes = parser.blockSampleSizes
                        if (sizes == null) {
                            sizes = IntArray(sampleCount)
                        } else if (sizes.size < sampleCount) {
                            sizes = IntArray(Math.max(sizes.size * 2, sampleCount))
                        }
                        parser.blockSampleSizes = sizes
                        if (lacing != 2) {
                            if (lacing == 1) {
                                // Xiph lacing: each size is a run of 255 bytes ended by a smaller byte.
                                var sampleIndex = 0
                                // Example: a 3-sample block with lace bytes 255, 10, 20 gives
                                // sizes 265 and 20 and leaves `headerSize` at 7. The last sample
                                // then gets size minus the track-number length minus 7 minus 285.
                                var totalSize = 0
                                var lastIndex = 0
                                while (true) {
                                    lastIndex = parser.blockSampleCount - 1
                                    if (sampleIndex >= lastIndex) {
                                        break
                                    }
                                    parser.blockSampleSizes[sampleIndex] = 0
                                    while (true) {
                                        val nextHeaderSize = headerSize + 1
                                        parser.readScratch(input, nextHeaderSize)
                                        val byteValue = scratch.data[headerSize].toInt() and 0xff
                                        parser.blockSampleSizes[sampleIndex] += byteValue
                                        val sampleSize = parser.blockSampleSizes[sampleIndex]
                                        if (byteValue != 255) {
                                            totalSize += sampleSize
                                            sampleIndex++
                                            headerSize = nextHeaderSize
                                            break
                                        }
                                        headerSize = nextHeaderSize
                                    }
                                }
                                // The last sample has no stored size and takes whatever bytes
                                // remain after the header and the earlier samples.
                                parser.blockSampleSizes[lastIndex] = size - parser.blockTrackNumberLength - headerSize - totalSize
                            } else {
                                if (lacing != 3) {
                                    throw ParseException.malformed("Unexpected lacing value: " + lacing, null)
                                }
                                // EBML lacing: the first size is a varint, later ones are signed differences.
                                var sampleIndex = 0
                                // Example: a first byte 0x85 gives size 5. A later byte 0xC0 reads
                                // 64, minus the one-byte bias 63, which is +1, so that sample is 6
                                // bytes.
                                var totalSize = 0
                                var lastIndex = 0
                                while (true) {
                                    lastIndex = parser.blockSampleCount - 1
                                    if (sampleIndex >= lastIndex) {
                                        break
                                    }
                                    parser.blockSampleSizes[sampleIndex] = 0
                                    var readPosition = headerSize + 1
                                    parser.readScratch(input, readPosition)
                                    // A zero byte has no set bit to mark the varint length, so it
                                    // cannot be decoded.
                                    if (scratch.data[headerSize].toInt() == 0) {
                                        throw ParseException.malformed("No valid varint length mask found", null)
                                    }
                                    var lengthBits = 0
                                    var readValue = 0L
                                    while (true) {
                                        if (lengthBits >= 8) {
                                            readValue = 0L
                                            headerSize = readPosition
                                            break
                                        }
                                        // The first set bit from the top marks the length:
                                        // `lengthBits` leading zeros mean that many extra bytes
                                        // follow. The marker bit is cleared and the extra bytes
                                        // are appended eight bits at a time.
                                        val mask = 1 shl (7 - lengthBits)
                                        if ((scratch.data[headerSize].toInt() and mask) == 0) {
                                            lengthBits++
                                            continue
                                        }
                                        val endPosition = readPosition + lengthBits
                                        parser.readScratch(input, endPosition)
                                        readValue = (scratch.data[headerSize].toInt() and 0xff and mask.inv()).toLong()
                                        while (readPosition < endPosition) {
                                            readValue = (readValue shl 8) or (scratch.data[readPosition].toInt() and 0xff).toLong()
                                            readPosition++
                                        }
                                        if (sampleIndex > 0) {
                                            // Differences are stored with a bias that centers the
                                            // range on zero. This subtracts 63 for one byte and
                                            // 8191 for two bytes, so results can be negative.
                                            readValue -= (1L shl (lengthBits * 7 + 6)) - 1L
                                        }
                                        headerSize = endPosition
                                        break
                                    }
                                    // Each decoded value must fit in an Int before it is used as a
                                    // size or a difference.
                                    if (readValue < -2147483648L || readValue > 2147483647L) {
                                        throw ParseException.malformed("EBML lacing sample size out of range.", null)
                                    }
                                    var sampleSize = readValue.toInt()
                                    val currentSizes = parser.blockSampleSizes
                                    // After the first sample, each value is added to the previous
                                    // sample's size.
                                    if (sampleIndex != 0) {
                                        sampleSize += currentSizes[sampleIndex - 1]
                                    }
                                    currentSizes[sampleIndex] = sampleSize
                                    totalSize += sampleSize
                                    sampleIndex++
                                }
                                parser.blockSampleSizes[lastIndex] = size - parser.blockTrackNumberLength - headerSize - totalSize
                            }
                        } else {
                            // Fixed lacing gives every sample an equal share of the bytes after
                            // the 4 header bytes. For example, size 100, a 1-byte track number and
                            // 5 samples give 95 / 5 = 19 each; integer division drops any
                            // remainder.
                            val sampleSize = size - parser.blockTrackNumberLength - 4
                            val count = parser.blockSampleCount
                            Arrays.fill(sizes, 0, count, sampleSize / count)
                        }
                    }
                    val header = scratch.data
                    // The relative timecode is a signed 16-bit value: the high byte keeps its sign
                    // and the low byte is masked. For example, 0xFF 0xFE gives -2, which is scaled
                    // and added to the cluster time.
                    val timecodeHigh = header[0].toInt() shl 8
                    val timecode = header[1].toInt() and 0xff or timecodeHigh
                    val clusterTimecodeUs = parser.clusterTimecodeUs
                    parser.blockTimeUs = parser.scaleTimecodeToUs(timecode.toLong()) + clusterTimecodeUs
                    // The flag is 1 when the track type is 2, or when ID 163 has bit 0x80 set in
                    // its flags byte; otherwise it is 0.
                    parser.blockFlags = if (track.type != 2 && (id != 163 || (scratch.data[2].toInt() and 0x80) != 128)) 0 else 1
                    // Once the header is done, state 2 makes a later call resume directly at
                    // sample writing.
                    parser.blockState = 2
                    parser.blockSampleIndex = 0
                }
                // For ID 163, each sample is written and committed at `blockTimeUs` plus index
                // times `defaultSampleDurationNs` / 1000. For example, 20,000,000 ns at index 2
                // adds 40,000 µs. The state returns to 0 after the last sample.
                if (id == 163) {
                    while (true) {
                        val sampleIndex = parser.blockSampleIndex
                        if (sampleIndex >= parser.blockSampleCount) {
                            break
                        }
                        val written = parser.writeSampleData(input, track, parser.blockSampleSizes[sampleIndex], false)
                        val blockTimeUs = parser.blockTimeUs
                        parser.commitSampleToOutput(
                            track,
                            parser.blockSampleIndex * track.defaultSampleDurationNs / 1000 + blockTimeUs,
                            parser.blockFlags,
                            written,
                            0
                        )
                        parser.blockSampleIndex++
                    }
                    parser.blockState = 0
                    return
                }
                // For ID 161, samples are only written, and the byte count returned is stored back
                // into `blockSampleSizes`. Nothing is committed here and `blockState` stays at 2.
                while (true) {
                    val sampleIndex = parser.blockSampleIndex
                    if (sampleIndex >= parser.blockSampleCount) {
                        return
                    }
                    val sizes = parser.blockSampleSizes
                    sizes[sampleIndex] = parser.writeSampleData(input, track, sizes[sampleIndex], true)
                    parser.blockSampleIndex++
                }
            }
            // A block for an unregistered track is skipped after its track number, and the state
            // returns to 0 for the next block.
            input.skipFully(size - parser.blockTrackNumberLength)
            parser.blockState = 0
        }
    }

    override fun onCancelled() {
    }

    /**
     * Closing the dialog reloads the cart through the fragment's `refresh`.
     */
    override fun onDismiss() {
        (delegate as CartFragment).refresh()
    }

    /**
     * Passes the event code unchanged to the consent SDK's `track`.
     */
    override fun dispatchEvent(event: Int) {
        (delegate as ConsentSdk).track(event)
    }

    /**
     * A transport-level failure resumes the pending continuation with the throwable as a failed
     * `Result`.
     */
    override fun onFailure(call: HttpCall, t: Throwable) {
        (delegate as PendingContinuation).resumeWith(Result.failure(t))
    }

    override fun convert(value: Any?): Any? {
        val content = value as ResponseContent
        // A null from the wrapped converter becomes an empty `Optional`, so callers receive an
        // `Optional` in every case.
        return Optional.ofNullable((delegate as BodyConverter).convert(content))
    }

    override fun accept(value: Any?) {
        (delegate as ValueConsumer).accept(value)
    }

    override fun attach(completer: ResultCompleter): Any {
        // A chain accepts a completer only once; a second `attach` fails `checkState` with the
        // given message. The returned value is a label built from the chain's string form.
        val chain = delegate as ChainedFuture
        StateChecks.checkState("The result can only set once!", chain.completer == null)
        chain.completer = completer
        return "FutureChain[" + chain + "]"
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: ValueCollector) {
        // Binds the collector to the caller's coroutine context. The `finally` releases it whether
        // the delegate block returns, throws or is cancelled.
        val checkedCollector = CheckedCollector(collector, coroutineContext)
        try {
            (delegate as suspend (CheckedCollector) -> Unit).invoke(checkedCollector)
        } finally {
            checkedCollector.releaseIntercepted()
        }
    }

    override fun onLoading() {
        // Paired with `onLoadingFinished`, which clears the same loading state on the cart
        // fragment.
        CartHelper.setLoading(delegate as CartFragment, true)
    }

    override fun onUpdate() {
        val currentKind = this.kind
    }

    override fun onResponse(call: HttpCall, response: HttpResponse) {
        // A successful status resumes with the response body. Any other status resumes with an
        // `HttpStatusException` that carries the whole response.
        val successful = response.raw.isSuccessful()
        val continuation = delegate as PendingContinuation
        if (successful) {
            continuation.resumeWith(Result.success(response.body))
        } else {
            continuation.resumeWith(Result.failure(HttpStatusException(response)))
        }
    }

    override fun onFailure(t: Throwable) {
        // With kind 1 a failure closes the delegate; with any other kind the error is passed to
        // the completer.
        when (kind) {
            1 -> (delegate as ResourceHandle).close()
            else -> (delegate as ResultCompleter).fail(t)
        }
    }

    override fun onSuccess(result: Any?) {
        // With kind 1 the result is only cast and then dropped. With any other kind it completes
        // the delegate, and if `complete` itself throws, that throwable fails the same completer.
        when (kind) {
            1 -> {
                val ignored = result as Void?
            }
            else -> {
                val completer = delegate as ResultCompleter
                try {
                    completer.complete(result)
                } catch (e: Throwable) {
                    completer.fail(e)
                }
            }
        }
    }

    override fun onLoadingFinished() {
        CartHelper.setLoading(delegate as CartFragment, false)
    }

    /**
     * Returns an already finished `Task` holding the same list, so the continuation adds no
     * further asynchronous step.
     */
    override fun then(value: Any?): Task<List<*>> {
        val list = value as List<*>
        return Tasks.forResult(list)
    }

    fun getBuffer(): ByteBuffer {
        // The plane accessors read straight from the wrapped `Image.Plane` each time they are
        // called, with no caching.
        return (delegate as Image.Plane).buffer
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        // Insets are stored only when the bar fits system windows, and null is stored otherwise.
        // Only on a change does it save them, turn drawing on when a status bar foreground exists
        // and `topInset` is positive, and request layout. The incoming insets are always returned
        // unchanged.
        val appBarLayout = delegate as AppBarLayout
        val newInsets: WindowInsetsState?
        if (appBarLayout.fitsSystemWindows) {
            newInsets = insets
        } else {
            newInsets = null
        }
        if (!Objects.equals(appBarLayout.lastInsets, newInsets)) {
            appBarLayout.lastInsets = newInsets
            appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.topInset > 0))
            appBarLayout.requestLayout()
        }
        return insets
    }

    fun getPixelStride(): Int {
        return (delegate as Image.Plane).pixelStride
    }

    fun getRowStride(): Int {
        return (delegate as Image.Plane).rowStride
    }
}
