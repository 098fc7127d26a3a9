/*
 * Maps a DataStore CorruptionException, imported as ResultHolder, to a new empty Preferences
 * value, imported as ResultValue, without reading the exception.
 */
package app.process

import android.app.Application
import android.os.Build
import android.os.Process
import androidx.datastore.core.CorruptionException as ResultHolder
import com.google.android.gms.common.util.ProcessUtils
import androidx.datastore.preferences.core.Preferences as ResultValue
import androidx.datastore.preferences.core.emptyPreferences

object ProcessNameResolver : (ResultHolder) -> ResultValue {
    override fun invoke(ex: ResultHolder): ResultValue {
        // the process name is looked up but not used; a fresh value is always returned
        val processName = when {
            // Process.myProcessName exists only from API 33.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                Process.myProcessName()
            }
            // From API 28, the Application process name is used, falling back to the Play services
            // helper when it is null.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                Application.getProcessName() ?: ProcessUtils.getMyProcessName()
            }
            else -> {
                ProcessUtils.getMyProcessName()
            }
        }
        return emptyPreferences()
    }
}
