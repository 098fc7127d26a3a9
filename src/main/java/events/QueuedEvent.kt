package events

/**
 * An event waiting in an EventDispatcher's queue: its name and data.
 */
class QueuedEvent(val name: String, val data: Any?)
