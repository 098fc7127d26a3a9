package queue

import app.price.tasks.TaskRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs the tasks handed to it one after another on the executor; runningThread is the thread of
 * the task that runs now.
 */
class SerialTaskQueue(private val executor: Executor) : Executor {
    val runningThread = AtomicReference<Thread?>()
    private val pending = ArrayDeque<Runnable>()
    private var active = false

    override fun execute(task: Runnable) {
        synchronized(pending) {
            pending.add(task)
            if (active) return
            active = true
        }
        scheduleNext()
    }

    fun scheduleNext() {
        val next = synchronized(pending) {
            pending.poll().also { if (it == null) active = false }
        } ?: return
        executor.execute(TaskRunnable(2, this, next))
    }
}
