/*
 * Output configuration wrapper whose config is the platform OutputConfiguration itself rather than
 * a holder, so each setter writes straight to the platform object. It inherits
 * setPhysicalCameraId, which reaches the platform through this class's getConfiguration, and
 * getPhysicalCameraId, which stays null.
 */
package camera;

import android.hardware.camera2.params.OutputConfiguration;

import app.cart.helpers.BundleUtils;

public final class OutputConfigurationImplApi33 extends OutputConfigurationImplBase {
    public OutputConfigurationImplApi33(Object obj) {
        super(obj);
    }

    @Override // camera.OutputConfigurationImplBase, camera.OutputConfigurationCompat
    public final Object getConfiguration() {
        Object obj = this.config;
        // Replaces the parent's wrapper check; the config object is returned as is.
        BundleUtils.checkArgument(obj instanceof OutputConfiguration);
        return obj;
    }

    /**
     * Unlike the parent, the profile goes to the platform configuration rather than into a wrapper
     * field.
     */
    @Override // camera.OutputConfigurationImplBase, camera.OutputConfigurationCompat
    public final void setDynamicRangeProfile(long profile) {
        ((OutputConfiguration) getConfiguration()).setDynamicRangeProfile(profile);
    }

    @Override // camera.OutputConfigurationCompat
    public final void setMirrorMode(int mirrorMode) {
        ((OutputConfiguration) getConfiguration()).setMirrorMode(mirrorMode);
    }

    @Override // camera.OutputConfigurationCompat
    public final void setStreamUseCase(long streamUseCase) {
        // -1 means no stream use case is set.
        if (streamUseCase == -1) {
            return;
        }
        ((OutputConfiguration) getConfiguration()).setStreamUseCase(streamUseCase);
    }
}
