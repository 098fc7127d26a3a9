/*
 * Groups a path string, a libraries string and three lists: licence files, blacklisted libraries
 * and blacklisted licences.
 */
package eu.galdarex.bgrouplibrary.data.licences

data class LibConfiguration(
    val path: String?,
    val libraries: String?,
    val licenses: MutableList<LibConfigurationFile>?,
    val blacklistedLibs: MutableList<BlacklistedLibs>?,
    val blacklistedLicenses: MutableList<BlacklistedLicense>?
)
