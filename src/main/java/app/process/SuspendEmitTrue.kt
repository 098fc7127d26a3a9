/*
 * Extension that passes a ResultValue wrapping true to the processor's process.
 */
package app.process

import app.pipeline.state.SuspendProcessor
import prefs.ResultValue

suspend inline fun SuspendProcessor<ResultValue, *, *, *>.emitTrue() = process(
    ResultValue(
        true
    )
)
