package filter

/**
 * Which elements a list keeps: those in the whitelist, else those not in the blacklist
 * (AppUtils.matchesFilter decides).
 */
class ListFilter {
    var whitelist: Set<Any?>? = null
    var blacklist: Set<Any?>? = null
}
