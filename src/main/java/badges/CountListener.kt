package badges

import android.content.Context

/** Told a list's item count, to show it as a badge. */
interface CountListener {
    fun onCount(context: Context, count: Int)
}
