package app.io

import android.os.Looper

/** Keeps file work off the main thread. */
object IoGuard {
    @JvmStatic
    fun check() {
        check(Looper.myLooper() != Looper.getMainLooper()) { "File I/O on the main thread" }
    }
}
