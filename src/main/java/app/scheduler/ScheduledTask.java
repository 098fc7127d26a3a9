/*
 * Base for queued work: a Runnable plus the submission time and task context set at construction.
 */
package app.scheduler;

public abstract class ScheduledTask implements Runnable {
    public long submissionTime;
    public FeatureSet taskContext;

    public ScheduledTask(long submissionTime, FeatureSet taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
