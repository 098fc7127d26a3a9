package quirks

/** Device quirks known for this device, by quirk class; none are known on this host. */
object QuirkRegistry {
    @JvmField
    val quirks: Map<Class<*>, Any> = emptyMap()
}
