package app.actions

/**
 * The callbacks that a change of the observed value runs, in the order they were added.
 */
class CallbackRegistry {
    val callbacks = mutableListOf<() -> Unit>()
}
