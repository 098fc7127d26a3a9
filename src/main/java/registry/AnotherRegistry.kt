package registry

import component.Another

/**
 * Holds the registered client; null until one is registered.
 */
object AnotherRegistry {
    @JvmField
    var current: Another? = null
}
