/*
 * Base state for a loader task: an id, a LoaderInfo callback and cancel flags. cancel assumes the
 * instance is a BackgroundTask, so any other subclass gets a ClassCastException. It detaches the
 * current worker and, when its future can still be cancelled, records it as the cancelled worker
 * that blocks the next start.
 */
package app.task;

import app.cart.helpers.ObjectStringUtil;
import app.dispatch.ViewStringHelpers;

import app.loader.LoaderInfo;

public abstract class BaseTask {
    public boolean enabled = true;
    public int id;
    public LoaderInfo callback;
    public boolean cancelRequested;
    public boolean allowCancel = false;
    public boolean cancelled = false;

    public BaseTask() {
        super();
    }

    public final void cancel() {
        BackgroundTask task = (BackgroundTask) this;
        // Without a pending worker there is nothing to cancel.
        if (task.pendingTask == null)
            return;

        // The request is only recorded here when allowCancel is false.
        if (!allowCancel)
            cancelRequested = true;

        // No earlier cancellation is outstanding. The worker is flagged and its future cancelled
        // without interrupting its thread. Only when that succeeds does it become cancelledTask; a
        // future that already finished or was already cancelled is just dropped.
        if (task.cancelledTask == null) {
            task.pendingTask.getClass();
            TaskWorker ctask = task.pendingTask;
            ctask.cancelled.set(true);
            if (ctask.future.cancel(false))
                task.cancelledTask = task.pendingTask;
            task.pendingTask = null;
        } else {
            task.pendingTask.getClass();
            task.pendingTask = null;
        }
    }

    public abstract void onPreExecute();

    public abstract void onCancelled();

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(64);
        ObjectStringUtil.appendObjectHeader(builder, this);
        // Produces the object header, " id=", the id and a closing brace.
        return ViewStringHelpers.INSTANCE.appendIntAndString(builder.append(" id="), id, "}");
    }
}
