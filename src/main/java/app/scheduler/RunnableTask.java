/*
 * Wraps a plain Runnable as a ScheduledTask so it can carry a submission time and task context
 * through the scheduler.
 */
package app.scheduler;

import yb.v_2;

public final class RunnableTask extends ScheduledTask {
    public final Runnable block;

    public RunnableTask(Runnable block, long submissionTime, FeatureSet taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public final void run() {
        final Runnable localRunnable = this.block;
        localRunnable.run();
    }

    @Override
    public final String toString() {
        Runnable localBlock = this.block;
        // Produces Task[simple class name@value of v_2.h, submissionTime, taskContext], where the
        // context part uses FeatureSet's default toString.
        String nameBuilder = "Task[" +
                localBlock.getClass().getSimpleName() + '@' + v_2.h(localBlock) +
                ", " +
                super.submissionTime +
                ", " +
                super.taskContext +
                ']';
        return nameBuilder;
    }
}
