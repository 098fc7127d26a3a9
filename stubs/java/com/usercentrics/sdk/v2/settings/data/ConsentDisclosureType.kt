// Stand-in for the Usercentrics consent SDK (no registry serves it): the kind of a consent disclosure.
package com.usercentrics.sdk.v2.settings.data

enum class ConsentDisclosureType { COOKIE, WEB, APP }
