package helpers

/** Two views held together: the quick add field's button (first) and its text field (second). */
class CallbackHolder(@JvmField val kind: Int, @JvmField val flag: Boolean) {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
}
