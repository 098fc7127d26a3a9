package app.installation

import java.io.Serializable

/** Told how an install-time profile step ended: its result code and, for a failure, the cause. */
interface ProfileResultCallback {
    fun onResultReceived(code: Int, data: Serializable?)
}
