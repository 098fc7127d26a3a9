package input

/** A control that follows taps and focus on its field: a quick second tap counts as a continued press. */
interface TapTracker {
    var focused: Boolean
    var pressed: Boolean
    var lastTapTime: Long

    fun refreshFocus()

    fun setActive(active: Boolean)

    fun notifyTap()
}
