/*
 * Carries a single nullable app version string as a data class.
 */
package eu.galdarex.bgrouplibrary.data.cms

data class AppVersionDTO(
    val appVersion: String?
)
