package retry

/**
 * How often a failed call is tried again: at most [maxRetries] times after the first attempt.
 */
class RetryState(@JvmField val maxRetries: Int = 1)
