package app.process

/**
 * A running process of the app's own uid.
 */
data class SameUidProcess(
    val isMainProcess: Boolean,
    val processName: String,
    val pid: Int,
    val importance: Int,
)
