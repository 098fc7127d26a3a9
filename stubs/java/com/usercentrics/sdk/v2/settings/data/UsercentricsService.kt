// Stand-in for the Usercentrics consent SDK (no registry serves it): one service and one category of the consent
// settings, under the SDK's shrunk member names that the app reads.
package com.usercentrics.sdk.v2.settings.data

/** [a] the template id, [e] the service name. */
data class UsercentricsService(val a: String?, val e: String?)

/** [a] the category slug, [d] whether it is essential, [e] whether it is hidden. */
data class UsercentricsCategory(val a: String, val d: Boolean, val e: Boolean)
