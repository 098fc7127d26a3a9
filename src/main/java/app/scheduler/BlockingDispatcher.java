/*
 * Hands coroutine work to a SignInFailureCallback scheduler built from the pool sizes, keep-alive
 * time and name given to the constructor. e passes false and 6 to dispatchWithDefaults, while n
 * passes true and 2.
 */
package app.scheduler;

import app.coroutines2.i;
import yb.K_2;

public abstract class BlockingDispatcher extends K_2 {
    public final SignInFailureCallback scheduler;

    @Override
    public final void e(i context, Runnable command) {
        SignInFailureCallback.dispatchWithDefaults(scheduler, command, false, 6);
    }

    @Override
    public final void n(i context, Runnable block) {
        SignInFailureCallback.dispatchWithDefaults(scheduler, block, true, 2);
    }

    public BlockingDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        scheduler = new SignInFailureCallback(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName);
    }
}
