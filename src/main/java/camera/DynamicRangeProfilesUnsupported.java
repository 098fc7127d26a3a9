/*
 * DynamicRangeProfilesImpl that works without any platform DynamicRangeProfiles object: it reports
 * DynamicRange.DEFAULT as the only supported range, accepts only that range for request
 * constraints and exposes no platform object.
 */
package camera;

import app.dispatch.DynamicRange;

import app.cart.helpers.BundleUtils;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Collections;
import java.util.Set;

import config.CcpaConfig;

public final class DynamicRangeProfilesUnsupported implements DynamicRangeProfilesImpl {
    /**
     * A single shared instance, wrapped in a CcpaConfig.
     */
    public static final CcpaConfig INSTANCE = new CcpaConfig(new DynamicRangeProfilesUnsupported());
    public static final Set SUPPORTED;

    static {
        Set singleton;
        singleton = Collections.singleton(DynamicRange.DEFAULT);
        SUPPORTED = singleton;
    }

    public DynamicRangeProfilesUnsupported() {
    }

    @Override // camera.DynamicRangeProfilesImpl
    public final Set getRequestConstraints(DynamicRange dynamicRange) {
        StringBuilder message = new StringBuilder("DynamicRange is not supported: ");
        message.append(dynamicRange);
        // Any range other than DEFAULT fails this check; DEFAULT gets back the same singleton set
        // that getSupportedDynamicRanges returns.
        BundleUtils.checkState(DynamicRange.DEFAULT.equals(dynamicRange), message.toString());
        return SUPPORTED;
    }

    @Override // camera.DynamicRangeProfilesImpl
    public final DynamicRangeProfiles getDynamicRangeProfiles() {
        // Always null here, so callers must not assume a platform object exists.
        return null;
    }

    @Override // camera.DynamicRangeProfilesImpl
    public final Set getSupportedDynamicRanges() {
        return SUPPORTED;
    }
}
