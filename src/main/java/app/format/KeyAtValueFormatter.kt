package app.format

import consent.template.BasicConsentTemplate

object KeyAtValueFormatter : (BasicConsentTemplate) -> String {
    /** The formatter itself, for callers that read it as an instance field. */
    val instance: KeyAtValueFormatter get() = this

    override fun invoke(it: BasicConsentTemplate): String {
        // Example: templateId "abc" with version 3 gives "abc@3".
        return "${it.templateId}@${it.version}"
    }
}
