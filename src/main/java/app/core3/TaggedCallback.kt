/*
 * Routes one callback object through several listener interfaces, with the integer kind choosing
 * how target is cast and what each call does. The secondary constructors either fix kind 7 for
 * load errors or pass any kind straight through. invoke hands target to a PlayerListener as player
 * state, or folds it into MetricsListener fields. The other overrides ignore kind and treat target
 * as a frame subscriber, a request listener or a vsync tracker.
 */
package app.core3

import android.view.Display
import java.io.IOException

import app.analytics.MetricsListener
import app.analytics.PlaybackEventTime
import app.capture.Dispatcher
import app.capture.FrameSource
import app.counters.DecoderStats
import app.futures.CompletionHandle
import app.futures.FutureResolver
import app.loading.LoadDataInfo
import app.loading.MediaLoadInfo
import app.media.ListenerEvent
import app.media.MediaLog
import app.metadata.TrackMetadata
import app.player.MediaInfo
import app.player.PlayerComponent
import app.player.PlayerError
import app.player.PlayerListener
import app.sessions.SessionEvent
import app.sessions.SessionEventCodec
import app.text.TextCues
import app.tracks.TrackState
import app.transport.PayloadTransformer
import app.video.VsyncTracker

/**
 * Callback whose behaviour is chosen by [kind]; [target] is the object it acts on.
 */
class TaggedCallback(
    val target: Any?,
    val kind: Int,
) : Dispatcher, ListenerEvent, PayloadTransformer, FutureResolver {

    /**
     * Only the load info is kept; the event time, data, error and cancel flag are dropped, and
     * kind 7 makes invoke copy its data type into a MetricsListener.
     */
    constructor(eventTime: PlaybackEventTime, data: MediaLoadInfo, info: LoadDataInfo, error: IOException, canceled: Boolean) : this(info, 7)

    constructor(eventTime: PlaybackEventTime, holderCallback: Any?, ignored: Int) : this(holderCallback, ignored)

    override fun onResponse(r: FrameSource) {
        val o = target as Subscriber
        try {
            // Only the latest frame is taken; a null result forwards nothing, and an
            // IllegalStateException from the source is caught inside the callback.
            val frame = r.acquireLatest()
            if (frame != null) {
                o.frameSink.onFrame(frame)
            }
        } catch (e: IllegalStateException) {
            e.message
        }
    }

    override fun invoke(o: Any?) {
        // Any kind not listed, including 6, treats target as DecoderStats and adds its dropped and
        // rendered buffer counts to the listener's running totals.
        when (kind) {
            1 -> (o as PlayerListener).onMediaInfoChanged(target as MediaInfo)
            2 -> (o as PlayerListener).onTrackStateChanged(target as TrackState)
            3 -> (o as PlayerListener).onTextCues(target as TextCues)
            4 -> (o as PlayerListener).onMediaInfoChanged((target as PlayerComponent).owner.mediaInfo)
            5 -> (o as PlayerListener).onTrackMetadata(target as TrackMetadata)
            7 -> (o as MetricsListener).ioErrorType = (target as LoadDataInfo).dataType
            8 -> (o as MetricsListener).pendingError = target as PlayerError
            else -> {
                val queueMapper = o as MetricsListener
                val x = target as DecoderStats
                queueMapper.droppedFrames += x.droppedBufferCount
                queueMapper.playedFrames += x.renderedBufferCount
            }
        }
    }

    override fun describe(c: CompletionHandle): Any {
        val o = target as RequestCompleteListener
        o.completer = c
        return "RequestCompleteListener[$o]"
    }

    fun onDisplayChanged(display: Display?) {
        val self = target as VsyncTracker
        if (display != null) {
            val refreshRate = display.refreshRate
            // At 60 Hz the period truncates to 16666666 ns, and the offset, 80 percent of it in
            // integer math, is 13333332 ns.
            val refreshPeriodNs = (1.0e9 / refreshRate).toLong()
            self.vsyncDurationNs = refreshPeriodNs
            var nominalVsyncOffsetUs = self.vsyncDurationNs * 80 / 100
            self.vsyncOffsetNs = nominalVsyncOffsetUs
        } else {
            MediaLog.warn()
            self.vsyncDurationNs = -9223372036854775807L
            self.vsyncOffsetNs = -9223372036854775807L
        }
    }

    /** Encodes a session event as UTF-8 bytes. */
    override fun apply(o: Any?): Any {
        val event: SessionEvent = o as SessionEvent
        return SessionEventCodec.encoder.encode(event).toByteArray(Charsets.UTF_8)
    }
}
