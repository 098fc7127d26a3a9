package app.format

import consent.template.BasicConsentTemplate

object KeyAtValueFormatter : (BasicConsentTemplate) -> String {
    override fun invoke(it: BasicConsentTemplate): String {
        // Example: templateId "abc" with version 3 gives "abc@3".
        return "${it.templateId}@${it.version}"
    }
}
