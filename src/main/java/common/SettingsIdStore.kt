package common

/**
 * The consent settings id once it is known. Listeners queued before it arrives are each handed the
 * id once when it is stored.
 */
class SettingsIdStore(initialCapacity: Int) {
    var value: String? = null
        private set

    val listeners = ArrayList<Any?>(initialCapacity)

    fun update(id: String) {
        value = id
        val queued = ArrayList(listeners)
        listeners.clear()
        @Suppress("UNCHECKED_CAST")
        queued.forEach { (it as (Any?) -> Any?).invoke(id) }
    }
}
