// Stand-in for the Usercentrics consent SDK (no registry serves it): the options the app starts consent with.
package com.usercentrics.sdk

import app.config.LogLevel

data class UsercentricsOptions(
    var settingsId: String = "",
    var defaultLanguage: String = "",
    var version: String = "latest",
    var timeoutMillis: Long = 10000L,
    var loggerLevel: LogLevel = LogLevel.NONE,
    var ruleSetId: String = "",
    var consentMediation: Boolean = false,
)
