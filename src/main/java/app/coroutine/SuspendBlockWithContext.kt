/*
 * Runs the same two-step state machine as SuspendBlock: a first resume calls block(receiver, this)
 * and returns its result, a second resume returns the delivered value, and anything further
 * throws. The ContinuationImpl base carries the passed context, which may be null. The constructor
 * takes block before receiver, the reverse of SuspendBlock.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Same as [SuspendBlock], but bound to an explicit [CoroutineContext]. */
internal class SuspendBlockWithContext(
    completion: Continuation<Any?>,
    coroutineContext: CoroutineContext?,
    val block: (Continuation<Any?>, Continuation<Any?>) -> Any?,
    val receiver: Continuation<Any?>
) : ContinuationImpl(completion, coroutineContext) {

    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow()
                // If the block returns the suspension marker, its result arrives later through
                // another resume of this object, which lands in case 1.
                block(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
