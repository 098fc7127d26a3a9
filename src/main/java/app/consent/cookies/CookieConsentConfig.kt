/*
 * Holds the cookie information service and log level supplied at construction.
 */
package app.consent.cookies

import app.config.LogLevel
import app.consent4.CookieInformationService
import app.logging.AppLogger

class CookieConsentConfig(
    val cookieInformationService: CookieInformationService,
    logger: AppLogger,
    val loggerLevel: LogLevel
)
