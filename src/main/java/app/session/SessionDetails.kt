/*
 * Immutable value holding a session id; equality compares that id.
 */
package app.session

data class SessionDetails(val sessionId:String) {
}
