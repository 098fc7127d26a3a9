package stream

import java.util.concurrent.TimeUnit
import okio.Timeout as TimeLimit

/**
 * Pending timeouts form a singly linked list, sorted by timeoutAt, under a shared sentinel head.
 * All access is synchronized on this class.
 */
open class WatchdogTimeout : TimeLimit() {

    @JvmField
    var next: WatchdogTimeout? = null
    @JvmField
    var timeoutAt: Long = 0
    @JvmField
    var inQueue: Boolean = false

    open fun timedOut() {

    }

    fun enter() {
        val timeoutNanos = timeoutNanos()
        val hasDeadline = hasDeadline()
        // With neither a timeout nor a deadline, the node never enters the queue, and exit() then
        // returns false.
        if (timeoutNanos == 0L && !hasDeadline) {
            return  // No timeout and no deadline? Don't bother with the queue.
        }
        val klass = WatchdogTimeout::class.java
        synchronized(klass) {
            check(!inQueue) { "Unbalanced enter/exit" }
            inQueue = true
            // The sentinel and one daemon watchdog thread are created on the first enter. The
            // daemon flag keeps the thread from holding the JVM open.
            if (head == null) {
                head = WatchdogTimeout()
                Watchdog("Okio Watchdog").apply { isDaemon = true }.start()
            }
            val now = System.nanoTime()
            if (timeoutNanos != 0L && hasDeadline) {
                // Compute the earliest event; either timeout or deadline.
                timeoutAt = now + Math.min(timeoutNanos, deadlineNanoTime() - now)
            } else if (timeoutNanos != 0L) {
                timeoutAt = now + timeoutNanos // Compute the timeout time.
            } else if (hasDeadline) {
                timeoutAt = deadlineNanoTime() // Compute the deadline time.
            } else {
                throw AssertionError()
            }
            // Insert into the queue, ordered by timeoutAt.
            val remainingNanos = timeoutAt - now
            var prev = head!!
            // Times are compared as differences from now, which stays correct if nanoTime wraps.
            // >= puts a new node after others with an equal time.
            while (prev.next != null && remainingNanos >= prev.next!!.timeoutAt - now) {
                prev = prev.next!!
            }
            next = prev.next
            prev.next = this
            // A new earliest entry wakes whatever waits on the class monitor, so it can recompute
            // its wait.
            if (prev == head) {
                (klass as java.lang.Object).notify()
            }
        }
    }

    fun exit(): Boolean {
        val klass = WatchdogTimeout::class.java
        synchronized(klass) {
            // A second exit, or an exit after enter did nothing, returns false.
            if (!inQueue) return false
            inQueue = false
            // Remove the node from the linked list.
            var prev = head
            while (prev != null) {
                if (prev.next == this) {
                    prev.next = next
                    next = null
                    return false
                }
                prev = prev.next
            }
            // The node wasn't found in the linked list: this means the task timed out.
            return true
        }
    }

    companion object {
        /**
         * 60 s, which is 60,000 ms or 60,000,000,000 ns.
         */
        val IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60)
        val IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS)

        /**
         * Head of the linked list of pending timeouts, sorted by timeoutAt.
         * Access is synchronized on the WatchdogTimeout class.
         */
        var head: WatchdogTimeout? = null
    }
}
