package collections

/** Where a [BaseIterator] stands: a value ready, none computed yet, at the end, or failed. */
enum class IteratorState { Ready, NotReady, Done, Failed }
