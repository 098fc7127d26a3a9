/*
 * Reacts to each assignment of a delegated property in one of two modes chosen by mode, with
 * holder supplying the targets to update.
 */
package app.actions

import kotlin.properties.ObservableProperty as ObservableValue
import app.state2.DatabaseHolder
import kotlin.reflect.KProperty

class ChangeObserver(
    val mode: Int,
    initialValue: Any?,
    val holder: Any?,
) : ObservableValue<Any?>(initialValue) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: Any?,
        newValue: Any?,
    ) {
        when (mode) {
            0 -> {
                val callbackRegistry = holder as CallbackRegistry

                // Runs on every assignment, even when the new value equals the old one.
                callbackRegistry.callbacks.forEach { it() }
            }

            else -> {
                val newState = newValue as Boolean
                // Both values must be non-null Booleans; toggles are touched only on a real
                // change, and only those not already matching.
                if (oldValue as Boolean != newState) {
                    val databaseHolder = holder as DatabaseHolder
                    databaseHolder.toggles.forEach {
                        if (it.currentState != newState) {
                            it.currentState = newState
                        }
                    }
                }
            }
        }
    }
}
