package app.provider

import component.Another
import registry.AnotherRegistry
import registry.DefaultAnother

// Falls back to a new default instance when none is registered.
object ClientProvider : (() -> Another) {
    /**
     * Each call without a registration builds a separate default instance.
     */
    override fun invoke(): Another = AnotherRegistry.current ?: DefaultAnother()
}
