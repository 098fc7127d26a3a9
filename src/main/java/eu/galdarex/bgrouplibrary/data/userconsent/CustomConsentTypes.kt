/*
 * Lists custom consent kinds; no entry passes a status, so each entry's status is false.
 */
package eu.galdarex.bgrouplibrary.data.userconsent

enum class CustomConsentTypes(val status: Boolean = false) {
    YOUTUBE,
    MAPS,
    ANALYTICS,
    CRASHLYTICS
}
