package app.registry

/**
 * What a broadcast receiver or service container is registered for: the activity that shows what
 * it receives.
 */
class RegistryHolder(@JvmField val activity: Any?)
