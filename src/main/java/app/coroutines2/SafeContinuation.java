/*
 * Wraps a continuation so its result is delivered once, whether resumeWith runs before or after
 * the caller checks with getOrThrow. The volatile result field moves only by compare-and-set. It
 * starts at UNDECIDED and then holds either the value itself (resumed before the check) or
 * COROUTINE_SUSPENDED. A later resume turns COROUTINE_SUSPENDED into RESUMED and passes the value
 * on to the delegate. Context and caller frame come from the delegate.
 */
package app.coroutines2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.coroutines3.CallerFrame;

import app.result.Failure;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeContinuation implements Continuation2, CallerFrame {
    public static final AtomicReferenceFieldUpdater RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");
    public final Continuation2 delegate;
    private volatile Object result;

    public SafeContinuation(Continuation2 delegate) {
        CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
        this.delegate = delegate;
        this.result = undecided;
    }

    public final Object getOrThrow() {
        Object result = this.result;

        CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
        if (result == undecided) {
            // With no result yet, marking the state suspended makes a later resume forward to the
            // delegate; losing the swap means resumeWith stored a value first, so it is read
            // again.
            if (RESULT_UPDATER.compareAndSet(this, undecided, CoroutineSingletons.COROUTINE_SUSPENDED)) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
            result = this.result;
        }

        // RESUMED means the value already went to the delegate, so the caller still sees the
        // suspended marker and must not use the value directly.
        if (result == CoroutineSingletons.RESUMED) {
            result = CoroutineSingletons.COROUTINE_SUSPENDED;
        } else if (result instanceof Failure) {
            // A stored Failure is unwrapped and its exception thrown to the caller instead of
            // being returned.
            throw rethrow(((Failure) result).exception);
        }
        return result;
    }

    @Override
    public final CallerFrame getCallerFrame() {
        Continuation2 delegate = this.delegate;
        return delegate instanceof CallerFrame ? (CallerFrame) delegate : null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override
    public final void resumeWith(Object result) {
        // The loop retries whenever a compare-and-set loses to a concurrent getOrThrow that
        // changed the state in between.
        while (true) {
            Object cur = this.result;
            CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
            if (cur == undecided) {
                if (RESULT_UPDATER.compareAndSet(this, undecided, result)) {
                    return;
                }
            } else {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (cur != suspended) {
                    // Any state other than UNDECIDED or COROUTINE_SUSPENDED means a value was
                    // already accepted, so a second resume throws.
                    throw new IllegalStateException("Already resumed");
                }
                if (RESULT_UPDATER.compareAndSet(this, suspended, CoroutineSingletons.RESUMED)) {
                    delegate.resumeWith(result);
                    return;
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    // Rethrows any throwable without wrapping checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable propagates unchanged, checked
        // ones included, and this method never returns.
        throw (T) thrown;
    }
}
