/*
 * Value key pairing a lifecycle owner with a camera id, with equality and hash built from both
 * fields.
 */
package app.camera;

import adapter.CameraId;

import androidx.lifecycle.LifecycleOwner;

public final class CameraKey {
    public final CameraId cameraId;
    public final LifecycleOwner lifecycleOwner;

    /**
     * Rejects null for either part, so equals and hashCode can dereference both fields without
     * checks.
     */
    public CameraKey(LifecycleOwner lifecycleOwner, CameraId cameraId) {
        if (lifecycleOwner == null) {
            throw new NullPointerException("Null lifecycleOwner");
        }
        this.lifecycleOwner = lifecycleOwner;
        if (cameraId == null) {
            throw new NullPointerException("Null cameraId");
        }
        this.cameraId = cameraId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CameraKey)) {
            return false;
        }
        CameraKey cameraKey = (CameraKey) obj;
        return this.lifecycleOwner.equals(cameraKey.lifecycleOwner) && this.cameraId.equals(cameraKey.cameraId);
    }

    /**
     * Mixes the owner hash with the constant 1000003 before XORing in the camera id hash, so keys
     * equal under equals always share a hash.
     */
    @Override
    public final int hashCode() {
        return ((this.lifecycleOwner.hashCode() ^ 1000003) * 1000003) ^ this.cameraId.hashCode();
    }

    @Override
    public final String toString() {
        return "Key{lifecycleOwner=" + String.valueOf(this.lifecycleOwner) + ", cameraId=" + String.valueOf(this.cameraId) + "}";
    }
}
