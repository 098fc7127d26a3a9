package app.installation

/**
 * Data class representing the Firebase Fid (Firebase Installation ID)
 *
 * @property fid the Firebase Installation ID, or null
 * @property authToken the Firebase Auth Token, or null
 */
data class FirebaseInstallationId(internal val fid: String?,
                                  internal val authToken: String?)
