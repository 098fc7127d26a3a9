package dispatch

import events.QueuedEvent
import java.util.concurrent.LinkedBlockingQueue

/**
 * Hands events to the thread that takes them from its queue.
 */
class EventDispatcher {
    val queue = LinkedBlockingQueue<QueuedEvent>()
}
