package app.ui

import android.content.Context
import app.callbacks2.ActionLambda
import app.consent3.ConsentConfig
import app.dispatch.CallbackDispatcher
import app.entries.ViewDataEntry
import app.handlers.EntryHandler
import app.items.ControllerItem
import app.support.ResultHolder
import app.util.callback.ListenerHolder
import app.util.callback.ListenerOptions
import kotlin.jvm.internal.Lambda

// The consent SDK's kinds of the shrunk build's merged ResultHandler: its second layer's view data
// entry (kind 1) and its config's listener queue (kind 4). The SDK internals they use are not in
// this build and no job goes through them, so this file stays out.
class LibraryResultHandler(
    @JvmField val firstCapture: Any?,
    @JvmField val secondCapture: Any?,
    @JvmField val thirdCapture: Any?,
    @JvmField val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * Builds the kind 4 handler, which queues a listener action.
     */
    constructor(config: ConsentConfig, callback: (Any?) -> Any?, options: ListenerOptions) :
        this(config, callback, options, 4)

    override fun invoke(argument: Any?) {
        when (kind) {
            1 -> {
                val viewData = argument as ResultHolder
                val state = thirdCapture as UiControllerState
                val item = ControllerItem(state.controller, state.index, state.label)
                val dispatcher = CallbackDispatcher(StateAction(state, 0), 12)
                val context = secondCapture as Context
                val entry = ViewDataEntry(context, viewData, item, dispatcher)
                (firstCapture as EntryHandler).invoke(entry)
            }
            else -> {
                val listener = argument as ListenerHolder
                val config = firstCapture as ConsentConfig
                // The action is queued on the config's task queue, not run here.
                config.taskQueue.enqueue(
                    ActionLambda(secondCapture as (Any?) -> Any?, thirdCapture as ListenerOptions, config, listener)
                )
            }
        }
    }
}
