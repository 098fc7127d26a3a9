/*
 * Pairs a worker with its result values; TaskHandler reads only data[0].
 */
package app.task;

public final class TaskResult {
    public final TaskWorker task;
    public final Object[] data;

    public TaskResult(TaskWorker task, Object... data) {
        this.task = task;
        this.data = data;
    }
}
