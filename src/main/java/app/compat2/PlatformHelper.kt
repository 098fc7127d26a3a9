package app.compat2

/**
 * The request filter ServiceRepository hands to the price queue at logout: not being a tag
 * filter, it matches every pending request, so all of them are cancelled. The library roles the
 * shrinker merged into this class (camera profiles, ML Kit's cleaner, component factories) are in
 * LibraryPlatformHelper, which no job goes through.
 */
class PlatformHelper(val kind: Int)
