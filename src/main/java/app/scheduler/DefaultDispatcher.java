/*
 * Single shared instance that forwards e and n to DatabaseHolder.dispatcher's scheduler with
 * SurfaceConsumer.taskContext, flagging e's tasks false and n's true.
 */
package app.scheduler;

import app.coroutines2.i;
import yb.s_2;

public final class DefaultDispatcher extends s_2 {
    public DefaultDispatcher() {}

    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    @Override
    public final void e(i context, Runnable command) {
        DatabaseHolder.dispatcher.scheduler.dispatch(command, SurfaceConsumer.taskContext, false);
    }

    @Override
    public final void n(i context, Runnable block) {
        DatabaseHolder.dispatcher.scheduler.dispatch(block, SurfaceConsumer.taskContext, true);
    }
}
