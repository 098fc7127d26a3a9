/*
 * One run of a BackgroundTask. It holds the run state, the cancelled and finished flags, a future
 * wrapping the callable, and a latch that TaskHandler releases after handling the result. Every
 * worker shares one static pool and one main-looper handler. The handler is created on first use
 * and guarded by the class lock. postResult wraps a result and sends it to that handler as message
 * 1.
 */
package app.task;

import app.dispatch.PriorityThreadFactory;
import app.util3.BackgroundCallable;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskWorker implements Runnable {

    public static final ThreadPoolExecutor executor;
    public static TaskHandler handler;
    public final BackgroundTask task;
    // 1 = not started, 2 = running, 3 = finished
    public volatile int state;

    public final AtomicBoolean cancelled;
    public final AtomicBoolean finished;

    public final TaskFuture future;
    public final BackgroundCallable callable;

    public final CountDownLatch latch;

    static {
        final PriorityThreadFactory threadFactory = new PriorityThreadFactory(2);
        final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue(10);
        // Core size is 5, the maximum 128, and idle extra threads live for 1 second. With the
        // queue bounded at 10, threads beyond the fifth are added only once 10 tasks are already
        // waiting.
        executor = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, queue, threadFactory);
    }

    public TaskWorker(BackgroundTask task) {
        this.task = task;
        // executeTask accepts a worker only in this state.
        state = 1;

        cancelled = new AtomicBoolean();
        finished = new AtomicBoolean();

        callable = new BackgroundCallable(this, 1);
        future = new TaskFuture(this, callable);
        // The count is one, and TaskHandler counts it down once per handled result.
        this.latch = new CountDownLatch(1);
    }

    @Override
    public final void run() {
        // Runs the owner's executeTask, which submits the owner's current pendingTask, not
        // necessarily this worker.
        task.executeTask();
    }

    public final void postResult(Object result) {
        Handler resultHandler;
        // The class lock ensures that concurrent first posts create only one handler.
        synchronized (TaskWorker.class) {
            if (handler == null)
                handler = new TaskHandler(Looper.getMainLooper());
            resultHandler = handler;
        }
        TaskResult taskResult = new TaskResult(this, result);
        // The what code 1 matches the result case in TaskHandler, which handles it on the main
        // thread.
        resultHandler.obtainMessage(1, taskResult).sendToTarget();
    }
}
