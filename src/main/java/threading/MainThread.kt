package threading

import android.os.Looper

/** Fails unless called on the main thread. */
fun ensureMainThread() {
    check(Looper.myLooper() == Looper.getMainLooper()) { "Must be called on the main thread" }
}
