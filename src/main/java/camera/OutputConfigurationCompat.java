/*
 * Wraps one output configuration held in config, which at this level must be an
 * OutputConfigurationData holder; the subclasses override getConfiguration to accept their own
 * holder types. The physical camera id and dynamic range profile are stored on that holder,
 * setMirrorMode and setStreamUseCase do nothing unless overridden, and equality and hashing follow
 * config alone.
 */
package camera;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import java.util.Objects;

import app.cart.helpers.BundleUtils;

public class OutputConfigurationCompat {

    public OutputConfigurationCompat(Object obj) {
        this.config = obj;
    }

    public Object getConfiguration() {
        Object obj = this.config;
        // A config of any other type fails this argument check.
        BundleUtils.checkArgument(obj instanceof OutputConfigurationData);
        return ((OutputConfigurationData) obj).configuration;
    }

    public String getPhysicalCameraId() {
        // Casts without checking, so a config of another type throws ClassCastException;
        // OutputConfigurationImplBase overrides this to return null.
        return ((OutputConfigurationData) this.config).physicalCameraId;
    }

    public final Surface getSurface2() {
        // Goes through the overridable getConfiguration, so each subclass's own unwrapping is
        // used, but the result must be a platform OutputConfiguration.
        return ((OutputConfiguration) getConfiguration()).getSurface();
    }

    @Override
    public final int hashCode() {
        return this.config.hashCode();
    }

    public void setDynamicRangeProfile(long profile) {
        ((OutputConfigurationData) this.config).dynamicRangeProfile = profile;
    }

    public void setMirrorMode(int mirrorMode) {
    }

    public void setPhysicalCameraId(String str) {
        ((OutputConfigurationData) this.config).physicalCameraId = str;
    }

    public void setStreamUseCase(long streamUseCase) {
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof OutputConfigurationCompat)) {
            return false;
        }
        Object obj2 = ((OutputConfigurationCompat) obj).config;
        // Two wrappers are equal when their config objects are equal, matching hashCode, which
        // also uses only config.
        return Objects.equals(this.config, obj2);
    }

    /**
     * Set once in the constructor; its runtime type decides which getConfiguration variant accepts
     * it.
     */
    public final Object config;
}
