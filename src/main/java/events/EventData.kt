package events

/**
 * A signal posted through a LiveData; kind tells which (27: the scan queue changed). Every post is
 * a new instance, so observers see each one.
 */
class EventData(val kind: Int)
