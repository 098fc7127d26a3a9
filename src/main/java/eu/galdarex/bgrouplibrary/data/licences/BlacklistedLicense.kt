/*
 * Wraps one nullable file string; data-class equality and hashing compare only that value.
 */
package eu.galdarex.bgrouplibrary.data.licences

data class BlacklistedLicense(
    val file: String?
)
