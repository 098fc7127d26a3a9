// Stand-in for the Usercentrics consent SDK (no registry serves it): the IAB US privacy (CCPA) signal.
package com.usercentrics.ccpa

/** A null flag is "not applicable". */
data class CCPAData(
    val version: Int,
    val noticeGiven: Boolean?,
    val optedOut: Boolean?,
    val lspact: Boolean?,
) {
    /** The four-character US privacy string, e.g. "1YNN". */
    fun toUspString(): String = "$version${flag(noticeGiven)}${flag(optedOut)}${flag(lspact)}"

    private fun flag(value: Boolean?): Char = when (value) {
        true -> 'Y'
        false -> 'N'
        null -> '-'
    }
}
