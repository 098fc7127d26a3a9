/*
 * Pairs a coroutine Mutex with an optional, replaceable subscriber.
 */
package app.session

import app.installation.Subscriber
import kotlinx.coroutines.sync.Mutex as SyncMutex

data class Dependency(
    val mutex: SyncMutex,
    var subscriber: Subscriber? = null
)
