package stream

/**
 * The daemon thread that waits for the earliest pending [WatchdogTimeout] and calls its
 * timedOut. It ends once the queue has stayed empty for the idle timeout; the next enter starts
 * a new one.
 */
class Watchdog(name: String) : Thread(name) {
    override fun run() {
        while (true) {
            try {
                val timedOut = synchronized(WatchdogTimeout::class.java) {
                    val node = awaitTimeout()
                    if (node === WatchdogTimeout.head) {
                        WatchdogTimeout.head = null
                        return
                    }
                    node
                }
                timedOut?.timedOut()
            } catch (ignored: InterruptedException) {
            }
        }
    }

    /**
     * Called under the class lock. Returns the node whose time has come, taken off the queue;
     * the head when the queue stayed empty for the whole idle timeout; else null after waiting.
     */
    private fun awaitTimeout(): WatchdogTimeout? {
        val lock = WatchdogTimeout::class.java as java.lang.Object
        val head = WatchdogTimeout.head!!
        val node = head.next
        if (node == null) {
            val start = System.nanoTime()
            lock.wait(WatchdogTimeout.IDLE_TIMEOUT_MILLIS)
            val idle = head.next == null && System.nanoTime() - start >= WatchdogTimeout.IDLE_TIMEOUT_NANOS
            return if (idle) head else null
        }
        val waitNanos = node.timeoutAt - System.nanoTime()
        if (waitNanos > 0) {
            lock.wait(waitNanos / 1_000_000L, (waitNanos % 1_000_000L).toInt())
            return null
        }
        head.next = node.next
        node.next = null
        return node
    }
}
