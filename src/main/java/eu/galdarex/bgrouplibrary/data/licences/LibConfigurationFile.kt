/*
 * Holds one nullable file string and is the element type of LibConfiguration.licenses.
 */
package eu.galdarex.bgrouplibrary.data.licences

data class LibConfigurationFile(
    val file: String?
)
