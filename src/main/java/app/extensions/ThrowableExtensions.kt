package app.extensions

/** One line for a log entry: the throwable's class and message. */
fun Throwable.toLogString(): String = "${javaClass.simpleName}: $message"
