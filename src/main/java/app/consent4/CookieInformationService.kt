package app.consent4

/** The cookie information service that CookieConsentConfig carries; no member of it is called. */
class CookieInformationService
