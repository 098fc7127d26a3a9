/*
 * Wraps stream dispatch behind fields whose contents depend on the constructor used. Built from a
 * host and options, it owns a StreamSink and forwards each state to it, first passing the state
 * through a delegate source when one is set. Built from an activity, it creates a broadcast
 * receiver bound to itself and a Handler on the calling thread's looper. Calling release later
 * clears that handler's queue and unregisters the receiver.
 */
package app.receiver

import android.app.Activity
import android.os.Handler
import app.ads.AdRequest
import app.camera3.SessionConfig
import app.clock.StreamOptions
import app.clock.StreamSink
import app.clock.StreamSource
import app.extras.ObjectHolder
import app.holder.MultiHolder
import app.playback.StreamHost
import app.playback.StreamState
import app.ui3.LibraryAppBroadcastReceiver

class ReceiverSink : StreamSource {

    // Holds the stream sink, the activity or the holder, depending on the constructor used
    val sink: Any?
    // Holds the stream host, the broadcast receiver or the ad request, depending on the constructor used
    val receiver: Any?
    var handler: Any? = null
    var registered = false
    var multiple = false
    // Holds the delegating source or the selected ad tech provider ids, depending on the constructor used
    var delegate: Any? = null

    constructor(receiver: StreamHost?, options: StreamOptions) {
        this.receiver = receiver
        this.sink = StreamSink(options)
        this.registered = true
    }

    constructor(consent: Activity?, delegate: SessionConfig?) {
        this.registered = false
        this.sink = consent
        this.delegate = delegate
        this.receiver = LibraryAppBroadcastReceiver(this, 5)
        this.handler = Handler()
    }

    constructor(holder: MultiHolder?, callbacks: AdRequest?, scope: ObjectHolder?, enabled: Boolean, multiple: Boolean, selectedAdTechProvidersIds: List<*>) {
        this.sink = holder
        this.receiver = callbacks
        this.handler = scope
        this.registered = enabled
        this.multiple = multiple
        this.delegate = selectedAdTechProvidersIds
    }


    override fun dispatch(state: StreamState) {
        var current = state
        val source = delegate as StreamSource?
        if (source != null) {
            source.dispatch(current)
            // The sink gets the delegate's snapshot rather than the incoming state: a state S
            // passed in goes to the delegate, and whatever the delegate reports afterwards is what
            // reaches the sink.
            current = (delegate as StreamSource).getSnapshot()
        }
        (sink as StreamSink).dispatch(current)
    }

    override fun getDuration(): Long {
        // The registered flag picks where the duration comes from: when true, as the first
        // constructor sets it, the sink's duration is read.
        return if (registered) (sink as StreamSink).getDuration() else (delegate as StreamSource).getDuration()
    }

    override fun getSnapshot(): StreamState {
        val source = delegate as StreamSource?
        return if (source != null) source.getSnapshot() else (sink as StreamSink).state
    }

    fun release() {
        (handler as Handler).removeCallbacksAndMessages(null)
        if (registered) {
            (sink as Activity).unregisterReceiver(receiver as LibraryAppBroadcastReceiver)
            registered = false
        }
    }
}
