/*
 * Wraps a two-argument block as a one-shot continuation driven by a small state machine. The first
 * resume runs the block with this object as its continuation, the next resume hands back the value
 * delivered to it, and any later resume throws. The suppression allows subclassing the stdlib's
 * internal continuation class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/** Runs [block] with [receiver] on the first resume and passes the result through on the second. */
internal class SuspendBlock(
    completion: Continuation<Any?>,
    val receiver: Continuation<Any?>,
    val block: (Continuation<Any?>, Continuation<Any?>) -> Any?
) : RestrictedContinuationImpl(completion) {

    /**
     * 0 before the block runs, 1 while awaiting its result, and 2 once finished.
     */
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // A failure delivered on the first resume is rethrown here, so the block is never
                // called.
                result.getOrThrow()
                block(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
