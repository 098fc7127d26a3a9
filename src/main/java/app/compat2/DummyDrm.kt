package app.compat2

/**
 * The request filter ServiceRepository hands to the default queue at logout: not being a tag
 * filter, it matches every pending request, so all of them are cancelled. The library roles the
 * shrinker merged into this class (DRM session, schedules, byte stores) are in LibraryDummyDrm,
 * which no job goes through.
 */
class DummyDrm(val kind: Int)
