/*
 * Handles worker results on the looper it was built with; TaskWorker builds it on the main looper.
 * For each result (what 1) it either delivers the data to the loader callback, or drops it and
 * starts the next waiting worker. It always counts down the worker's latch, and it marks the
 * worker finished unless an exception escapes first.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.CountDownLatch;

import app.loader.LoaderInfo;

public final class TaskHandler extends Handler {

    public TaskHandler(Looper looper) {
        super(looper);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public final void handleMessage(Message msg) {
        // The cast runs before the switch, so every message's obj must be a TaskResult or null.
        final TaskResult result = (TaskResult) msg.obj;
        switch (msg.what) {
            case 1: // result posted by TaskWorker.postResult
                final TaskWorker task = result.task;
                Object data = result.data[0];
                // A cancelled worker's result is never delivered. If this worker is the one
                // blocking new starts, the block is cleared and the pending worker is submitted.
                if (task.cancelled.get()) {
                    final CountDownLatch latch = task.latch;
                    try {
                        BackgroundTask backgroundTask = task.task;
                        if (backgroundTask.cancelledTask == task) {
                            SystemClock.uptimeMillis();
                            backgroundTask.cancelledTask = null;
                            backgroundTask.executeTask();
                        }
                    } finally {
                        // The latch is released even when executeTask throws, so a thread awaiting
                        // it does not hang.
                        latch.countDown();
                    }
                } else {
                    try {
                        BackgroundTask backgroundTask = task.task;
                        // Only the current pending worker's data is delivered, and only while the
                        // task's cancelled flag is false; results from replaced workers are
                        // dropped.
                        if (backgroundTask.pendingTask == task) {
                            if (!backgroundTask.cancelled) {
                                SystemClock.uptimeMillis();
                                backgroundTask.pendingTask = null;
                                LoaderInfo cb = backgroundTask.callback;
                                if (cb != null) {
                                    // Delivery is chosen by the current thread. With the
                                    // main-looper handler built in TaskWorker, this takes the
                                    // main-thread path.
                                    if (Looper.myLooper() == Looper.getMainLooper()) {
                                        cb.deliverOnMainThread(data);
                                    } else {
                                        cb.deliverOnWorker(data);
                                    }
                                }
                            }
                        } else if (backgroundTask.cancelledTask == task) {
                            SystemClock.uptimeMillis();
                            backgroundTask.cancelledTask = null;
                            backgroundTask.executeTask();
                        }
                    } finally {
                        task.latch.countDown();
                    }
                }
                // Set after either branch. If the try block throws, the exception leaves
                // handleMessage after the latch is released, and the state is not updated.
                task.state = 3;
                break;

            case 2:
                result.task.getClass();
                break;
        }
    }
}
