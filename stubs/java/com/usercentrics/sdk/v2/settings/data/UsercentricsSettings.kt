// Stand-in for the Usercentrics consent SDK (no registry serves it): the consent settings of one settings id, with
// the language of the consent texts and the languages they can be shown in.
package com.usercentrics.sdk.v2.settings.data

data class UsercentricsSettings(val language: String, val languagesAvailable: List<String> = emptyList())
