package app.common

/**
 * Counts towards a limit; a timer task marks it reached while the count has not gone past the
 * limit.
 */
class ThresholdTracker(@JvmField var limit: Int) {
    @JvmField
    var count = 0

    @JvmField
    var reached = false
}
