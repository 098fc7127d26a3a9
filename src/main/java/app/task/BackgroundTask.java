/*
 * Loader that runs doInBackground on the pool shared by every TaskWorker. Each onPreExecute
 * cancels the current worker, creates a fresh one and submits it. pendingTask holds the worker
 * whose result should be delivered. cancelledTask holds a cancelled worker that has not reported
 * back yet, and while it is set no new worker starts. TaskHandler clears it when that worker's
 * result arrives and calls executeTask again.
 */
package app.task;

import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;

import app.core3.ButtonTypeMapper;
import loading.Loader;

public abstract class BackgroundTask extends Loader {
    public final ThreadPoolExecutor executor;
    public volatile TaskWorker pendingTask;
    public volatile TaskWorker cancelledTask;


    public BackgroundTask(Context context) {
        super();
        // Every task uses the single static pool created in TaskWorker.
        executor = TaskWorker.executor;
        context.getApplicationContext();
    }

    @Override
    public void onPreExecute() {
        // Cancelling first flags any in-flight worker as cancelled before it is replaced, so its
        // result will not be delivered.
        cancel();
        pendingTask = new TaskWorker(this);
        executeTask();
    }

    public final void executeTask() {

        // Nothing starts while a cancelled worker is outstanding; TaskHandler calls back here once
        // it reports.
        if (cancelledTask != null || pendingTask == null)
            return;

        pendingTask.getClass();
        TaskWorker tw = pendingTask;

        final ThreadPoolExecutor e = executor;

        // Only a not-started worker (state 1) may run; any other state throws
        // IllegalStateException, with the message chosen by the mapped ordinal.
        if (tw.state != 1) {
            int ordinal = ButtonTypeMapper.ordinal(tw.state);
            if (ordinal == 1)
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            if (ordinal != 2)
                throw new IllegalStateException("We should never reach this state");
            throw new IllegalStateException("Cannot execute task: the task has already been executed " +
                    "(a task can be executed only once)");
        }
        // The state is marked running before submission, so a second call on the same worker
        // throws instead of running it twice.
        tw.state = 2;
        tw.callable.getClass();
        // The future is submitted, not the worker. ThreadPoolExecutor rejects the call with
        // RejectedExecutionException when 128 threads are busy and 10 tasks are queued.
        e.execute(tw.future);
    }

    public abstract Object doInBackground();
}
