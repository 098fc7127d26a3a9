/*
 * Opens a camera capture session in two steps. apply runs as an asynchronous transform: it
 * registers the session as being created, starts the session's open future and returns it wrapped.
 * resolve runs with a completer: it swaps the session's held surfaces, installs the completer and
 * starts creating the capture session on the device. Each step reads the four constructor values
 * as different types, so an instance is built for only one of the two roles. Both steps guard the
 * session's shared fields with session.lock.
 */
package app.cart.checkout

import android.hardware.camera2.CameraDevice
import camera.CameraDeviceHandle
import camera.SyncCaptureSession
import cameradevice.CameraAccessFailure
import cameradevice.DeviceSessionCreator
import checks.Checks
import completer.Completer
import completer.FutureResolver
import concurrent.PendingResult
import executors.ExecutorUtils
import futures.AsyncTransform
import futures.CompletionListener
import futures.FailedResult
import futures.FutureUtils
import lifecycle.SessionCloseCallback
import sessionconfig.SessionSetup
import surface.ManagedSurface
import surface.SurfaceClosedError
import java.util.concurrent.CancellationException

// CameraX's capture session opening, which the shrunk build merged into CaptureSessionCallback:
// the session's open transform and its completer. CameraX's internals are not in this build and no
// job goes through them, so this file stays out.
class LibraryCaptureSessionCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : FutureResolver, AsyncTransform {

    /**
     * When the session's force-close setting is on, every session the registry lists as active is
     * force-closed before the new one starts opening.
     */
    override fun apply(input: Any?): PendingResult {
        val session = first as SyncCaptureSession
        val cameraDevice = second as CameraDevice?
        val sessionSetup = third as SessionSetup?
        val surfaces = fourth as List<*>?
        if (session.forceCloseSetting.enabled) {
            for (other in session.registry.activeSessions()) {
                other.forceClose()
            }
        }
        // Once the opener is disabled, no open is started, and the caller gets an already failed
        // result carrying a CancellationException.
        return synchronized(session.lock) {
            if (session.openerDisabled) {
                FailedResult(CancellationException("Opener is disabled"), 1)
            } else {
                val registry = session.registry
                // The registry's own lock is taken inside the session lock, so any code that holds
                // both must take them in this order.
                synchronized(registry.lock) {
                    registry.creatingSessions.add(session)
                }
                val deviceHandle = CameraDeviceHandle(cameraDevice, session.handler)
                val openFuture = android.support.v4.media.session.AppHelpers.U(
                    CaptureSessionCallback(session, surfaces, deviceHandle, sessionSetup)
                )
                // The future is stored on the session before its listener is added. The close
                // callback then runs on the direct executor when the future completes.
                session.openFuture = openFuture
                val closeCallback = SessionCloseCallback(session)
                val executor = ExecutorUtils.directExecutor()
                openFuture.addListener(CompletionListener(0, openFuture, closeCallback), executor)
                FutureUtils.wrapFuture(session.openFuture)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(SurfaceClosedError::class, CameraAccessFailure::class)
    override fun resolve(completer: Completer?): Any? {
        val session = first as SyncCaptureSession
        val surfaces = second as List<ManagedSurface>
        val deviceHandle = third as CameraDeviceHandle
        val sessionSetup = fourth as SessionSetup?
        synchronized(session.lock) {
            synchronized(session.lock) {
                synchronized(session.lock) {
                    // Surfaces held from an earlier open are released and cleared first, so the
                    // session never keeps two sets at once.
                    val heldSurfaces = session.heldSurfaces
                    if (heldSurfaces != null) {
                        for (surface in heldSurfaces) {
                            surface.release()
                        }
                        session.heldSurfaces = null
                    }
                }
                if (!surfaces.isEmpty()) {
                    var index = 0
                    try {
                        // Surfaces are acquired in list order. If acquiring the one at index 2 of
                        // three fails, the surfaces at 1 and 0 are released before the error is
                        // rethrown, which leaves the session holding no surfaces.
                        do {
                            surfaces[index].acquire()
                            index++
                        } while (index < surfaces.size)
                    } catch (e: SurfaceClosedError) {
                        // Give back the surfaces acquired before the failure
                        for (previous in index - 1 downTo 0) {
                            surfaces[previous].release()
                        }
                        throw e
                    }
                }
                session.heldSurfaces = surfaces
            }
            // The check requires that no completer has been set on this session yet, so a
            // completer is installed only once per session.
            Checks.checkState(
                "The openCaptureSessionCompleter can only set once!",
                session.openCaptureSessionCompleter == null
            )
            session.openCaptureSessionCompleter = completer
            (deviceHandle.impl as DeviceSessionCreator).createCaptureSession(sessionSetup)
            return "openCaptureSession[session=$session]"
        }
    }
}
