/*
 * Holds five non-null boolean flags: one named checked and four further status flags.
 */
package eu.galdarex.bgrouplibrary.data.response

data class IntegrityResultResponse(
    val checked: Boolean,
    val playRecognized: Boolean,
    val appLicensed: Boolean,
    val meetsDeviceIntegrity: Boolean,
    val meetsBasicIntegrity: Boolean
)
