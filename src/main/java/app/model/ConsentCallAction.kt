package app.model

/** What a consent change did: accept all services, deny all, or update single services. */
enum class ConsentCallAction {
    ACCEPT_ALL_SERVICES, DENY_ALL_SERVICES, UPDATE_SERVICES
}
