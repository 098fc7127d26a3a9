/*
 * Ring buffer of 128 task slots shared between threads; producerIndex and consumerIndex only count
 * up and are masked to a slot with & 127. offerTask fills the producer slot, pollTask claims the
 * consumer slot by CAS, and removeAt takes a task straight from a given slot.
 * blockingTasksInBuffer counts queued tasks whose taskContext.comparison is 1.
 */
package app.scheduler;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class TaskQueue {
    private volatile Object lastScheduledTask;
    private volatile int producerIndex;
    private volatile int consumerIndex;
    private volatile int blockingTasksInBuffer;
    public final AtomicReferenceArray buffer = new AtomicReferenceArray<>(128);

    public final ScheduledTask offerTask(ScheduledTask task) {
        // At 127 tasks the task is returned instead of queued; null means it was queued. The
        // subtraction stays right after int overflow: producer 130 and consumer 3 give 127.
        if (producerIndexUpdater.get(this) - consumerIndexUpdater.get(this) == 127) {
            return task;
        }
        if (task.taskContext.comparison == 1)
            blockingTasksInBufferUpdater.incrementAndGet(this);
        int i = producerIndexUpdater.get(this) & 0x7f;
        // A consumer may have advanced consumerIndex but not yet emptied its slot, so the producer
        // waits until the slot is null.
        while (buffer.get(i) != null) {
            Thread.yield();
        }
        buffer.lazySet(i, task);
        producerIndexUpdater.incrementAndGet(this);
        return null;
    }

    public final ScheduledTask pollTask() {
        while (true) {
            int currentConsumerIndex = consumerIndexUpdater.get(this);
            if (currentConsumerIndex - producerIndexUpdater.get(this) == 0) {
                return null;
            } else {
                int index = currentConsumerIndex & 127;
                if (consumerIndexUpdater.compareAndSet(this, currentConsumerIndex, currentConsumerIndex + 1)) {
                    ScheduledTask retreived = (ScheduledTask) buffer.getAndSet(index, null);
                    // A null slot means removeAt took that task first; the index is already
                    // claimed, so the loop moves on.
                    if (retreived == null) continue;
                    if (retreived.taskContext.comparison == 1)
                        blockingTasksInBufferUpdater.decrementAndGet(this);
                    return retreived;
                }
            }
        }
    }

    public final ScheduledTask removeAt(int index, boolean shallRemove) {
        index = index & 0x7f;
        AtomicReferenceArray buf = this.buffer;
        ScheduledTask task = (ScheduledTask) buf.get(index);
        // Only a task whose blocking flag matches shallRemove is taken; consumerIndex does not
        // move, so pollTask later finds the slot empty and skips it.
        if (task == null || (task.taskContext.comparison == 1) != shallRemove) {
            return null;
        }
        do {
            if (buf.compareAndSet(index, task, null)) {
                if (shallRemove) blockingTasksInBufferUpdater.decrementAndGet(this);
                return task;
            }
        } while (buf.get(index) == task);
        return null;
    }

    public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(
            TaskQueue.class, Object.class, "lastScheduledTask"
    );
    public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(
            TaskQueue.class, "producerIndex"
    );
    public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(
            TaskQueue.class, "consumerIndex"
    );
    public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(
            TaskQueue.class, "blockingTasksInBuffer"
    );
}
