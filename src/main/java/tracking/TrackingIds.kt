package tracking

import java.security.MessageDigest

/**
 * The id under which analytics sees a user: the SHA-256 of the user id in hex, so that no e-mail
 * address reaches the tracking; none for no user or the anonymous one.
 */
object TrackingIds {

    @JvmStatic
    fun toTrackingId(userId: String?): String? {
        if (userId.isNullOrEmpty() || userId == "anonymous") return null
        return MessageDigest.getInstance("SHA-256").digest(userId.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
