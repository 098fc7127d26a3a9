package app.callbacks3

import android.app.Application
import app.billing.SettingsLoadAction
import consent.storage.SessionTracker
import device.storage.StorageManager
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import androidx.lifecycle.J_2
import camera.CameraHandle
import cameraprovider.CameraProviderHolder
import contextutil.ContextHelper
import kotlin.jvm.internal.Ref
import requests.RequestExecutor

/**
 * The kinds of ResultDispatcher that the shrinker merged in from library internals: a captured
 * reference's setter, CameraX's camera provider initialisation, a request executor's failure log,
 * a collection's self-reference in toString, a LiveData transformation's setter and the consent
 * SDK's session timestamp (9). No job goes
 * through them and their types are not in this build, so this file stays out of it. Cases 1, 2
 * and 21 return a value.
 */
class LibraryResultDispatcher(target: Any, caseId: Int) : ResultDispatcher(target, caseId) {

    override fun invoke(obj: Any?): Any? {
        when (caseId) {
            0 -> (target as Ref.ObjectRef<Any?>).element = obj
            1 -> {
                val cameraX = obj as CameraHandle
                // The shared holder gets the camera handle and application context and is returned
                // as this case's result.
                val provider = CameraProviderHolder.instance
                provider.cameraX = cameraX
                provider.context = ContextHelper.getApplicationContext(target as Application)
                return provider
            }
            2 -> return (target as CameraHandle).initResult
            5 -> (target as RequestExecutor).logger.error("Request failed", obj as Throwable)
            // Prints a collection that contains itself as a marker string instead of calling its
            // toString, which would recurse without end.
            21 -> return if (obj === target) "(this Collection)" else obj.toString()
            22 -> (target as J_2<Any?>).l(obj)
            9 -> {
                val value = obj as String
                val repository = (target as SettingsLoadAction).billingService
                val storedTimestamp = (repository.storageManager as StorageManager).deviceProtectedPrefs.prefs
                    .getString("session_timestamp", null)
                var previousSessionTimestamp: Long? = null
                // A missing or unparseable stored value leaves previousSessionTimestamp null, so
                // the timestamp is always saved.
                if (storedTimestamp != null) {
                    try {
                        previousSessionTimestamp = storedTimestamp.toLong()
                    } catch (e: Throwable) {
                        // an unreadable timestamp counts as no previous session
                    }
                }
                if (previousSessionTimestamp != null) {
                    val lastSessionStartOfDay = DateTime(previousSessionTimestamp).withTimeAtStartOfDay()
                    val millisecondsDiff = DateTime().withTimeAtStartOfDay().millis - lastSessionStartOfDay.millis
                    if (TimeUnit.DAYS.convert(millisecondsDiff, TimeUnit.MILLISECONDS).toInt() < 1) {
                        return Unit
                    }
                }
                repository.saveSessionTimestamp(DateTime().millis, value)
            }
            else -> return super.invoke(obj)
        }
        return Unit
    }
}
