package config

/**
 * A configuration of the given kind, made anew by each provider call.
 */
class ConfigModel(val kind: Int)
