package flow

/** Takes each value an observed source emits. */
interface Receiver {
    fun onValue(value: Any?)
}
