package app.callbacks

/** A proposed bookmark list: its name and whether it is open for editing; DeferredLookup's kind 5 makes its create row. */
class AppInfoItem(@JvmField val name: String, @JvmField val active: Boolean)
