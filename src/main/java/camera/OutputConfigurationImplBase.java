/*
 * Output configuration wrapper whose config is an OutputConfigurationWrapper: getConfiguration
 * unwraps it, the physical camera id is written to the platform object, and the dynamic range
 * profile is only recorded on the wrapper.
 */
package camera;

import android.hardware.camera2.params.OutputConfiguration;

import app.cart.helpers.BundleUtils;

public class OutputConfigurationImplBase extends OutputConfigurationCompat {
    public OutputConfigurationImplBase(Object obj) {
        super(obj);
    }

    @Override // camera.OutputConfigurationCompat
    public Object getConfiguration() {
        Object obj = this.config;
        BundleUtils.checkArgument(obj instanceof OutputConfigurationWrapper);
        return ((OutputConfigurationWrapper) obj).configuration;
    }

    /**
     * Final and always null, so the API 33 subclass reports no physical camera id either.
     */
    @Override // camera.OutputConfigurationCompat
    public final String getPhysicalCameraId() {
        return null;
    }

    /**
     * Stored on the wrapper only; the platform configuration is not touched.
     */
    @Override // camera.OutputConfigurationCompat
    public void setDynamicRangeProfile(long profile) {
        ((OutputConfigurationWrapper) this.config).dynamicRangeProfile = profile;
    }

    @Override // camera.OutputConfigurationCompat
    public final void setPhysicalCameraId(String str) {
        ((OutputConfiguration) getConfiguration()).setPhysicalCameraId(str);
    }
}
