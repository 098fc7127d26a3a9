package modes

import app.common.ProfileMode

object ProfileModeUtils {
    /** A TSS sales rep works with net prices; every other mode sees the user's own price switch. */
    @JvmStatic
    fun usesNetPrice(mode: ProfileMode?): Boolean = mode == ProfileMode.TSS_MODE
}
