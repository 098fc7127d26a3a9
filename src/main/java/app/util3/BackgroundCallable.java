package app.util3;

import app.task.TaskWorker;

import java.util.concurrent.Callable;

/**
 * The job a TaskWorker's future runs: marks the worker as started, runs the task's background work
 * and posts its result.
 */
public final class BackgroundCallable implements Callable<Object> {
    public final TaskWorker owner;
    public final int kind;

    public BackgroundCallable(TaskWorker owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object call() {
        owner.finished.set(true);
        Object result = null;
        try {
            result = owner.task.doInBackground();
            return result;
        } finally {
            owner.postResult(result);
        }
    }
}
