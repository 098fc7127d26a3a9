package app.state

/** What DatabaseProvider finds at the database path before opening it. */
enum class DatabaseState {
    DOES_NOT_EXIST,
    UNENCRYPTED,
    ENCRYPTED
}
