package mlkit

/**
 * The failure of a recognition task: every other exception of a task is wrapped in one.
 */
class KitException(message: String, cause: Throwable?) : Exception(message, cause)
