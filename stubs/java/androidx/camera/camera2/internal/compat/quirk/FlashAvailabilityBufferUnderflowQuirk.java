// Stand-in for CameraX's camera2 quirk of that name (CameraX is not in this build): marks devices whose
// flash availability check throws a BufferUnderflowException.
package androidx.camera.camera2.internal.compat.quirk;

public final class FlashAvailabilityBufferUnderflowQuirk {
}
