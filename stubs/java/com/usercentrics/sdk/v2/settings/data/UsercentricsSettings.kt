// Stand-in for the Usercentrics consent SDK (no registry serves it): the consent settings of one settings id.
package com.usercentrics.sdk.v2.settings.data

data class UsercentricsSettings(val language: String)
