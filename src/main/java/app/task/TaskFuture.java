/*
 * FutureTask for one TaskWorker whose done hook turns the outcome into a posted result. A normal
 * result is posted as is, and a cancellation posts null. In both cases TaskHandler still handles
 * the worker and releases its latch. A failure in doInBackground is rethrown as a RuntimeException
 * on whichever thread completes the future.
 */
package app.task;

import app.util3.BackgroundCallable;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class TaskFuture extends FutureTask {
    public final TaskWorker owner;

    public TaskFuture(TaskWorker worker, BackgroundCallable callable) {
        super(callable);
        owner = worker;
    }

    @Override
    public final void done() {
        final TaskWorker worker = this.owner;
        Object result;
        try {
            // done runs only after completion, so get returns or throws at once without blocking.
            result = get();
            // Nothing is posted once the owner's finished flag is set.
            if (!worker.finished.get()) {
                worker.postResult(result);
            }
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing "
                    + "doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // cancel(false) runs done on the cancelling thread. Posting null lets the handler
            // clear cancelledTask and start the waiting worker.
            if (!worker.finished.get()) {
                worker.postResult(null);
            }
        } catch (Throwable t) {
            throw new RuntimeException("An error occurred while executing "
                    + "doInBackground()", t);
        }
    }
}
