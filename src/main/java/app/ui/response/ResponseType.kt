package app.ui.response

/** How the user closed the consent banner. */
enum class ResponseType { ACCEPT_ALL, DENY_ALL, GRANULAR, NO_INTERACTION }
