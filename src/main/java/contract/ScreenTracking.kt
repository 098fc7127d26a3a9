package contract

/**
 * The screen name and category a screen is tracked under.
 */
interface ScreenTracking {
    fun getTrackingScreen(): String?
    fun getTrackingCategory(): String?
}
