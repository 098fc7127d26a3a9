package listeners

/**
 * Receives what an amount control reports: the new amount, and which of its fields had the focus
 * last.
 */
interface ViewBinder {

    fun setAmount(value: Long)

    fun setLastFocused(m: Int)
}
