/*
 * Lists running processes that share this app's uid. The one whose name equals the application's
 * process name is marked as the main process. A missing activity service or null list gives an
 * empty result, and null entries are dropped. sessionIdKey is a DataStore string preference key.
 */
package app.process

import android.app.ActivityManager
import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey

object ProcessInfoCollector {
    val sessionIdKey = stringPreferencesKey("session_id")
    fun getSameUidProcesses(context: Context): List<SameUidProcess> {
        val myOwnUid = context.applicationInfo.uid
        val myOwnProcessName = context.applicationInfo.processName
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val processes = activityManager?.runningAppProcesses.orEmpty()
        return processes
            .filterNotNull()
            .filter { it.uid == myOwnUid }
            .map {
                SameUidProcess(
                    isMainProcess = it.processName == myOwnProcessName,
                    processName = it.processName,
                    pid = it.pid,
                    importance = it.importance
                )
            }
    }

}
