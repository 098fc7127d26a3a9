/*
 * Adapts a platform DynamicRangeProfiles object to DynamicRangeProfilesImpl. The platform methods
 * return sets of Long profile constants, and convertProfiles turns each one into a DynamicRange
 * through DynamicRangeMapping.sProfileMap. getRequestConstraints first maps the requested range
 * back to a profile with DynamicRangeMapping.toProfile, then converts the platform's constraint
 * set the same way.
 */
package camera;

import app.cart.helpers.BundleUtils;

import app.dispatch.DynamicRange;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class DynamicRangeProfilesCompat implements DynamicRangeProfilesImpl {
    public final DynamicRangeProfiles mProfiles;

    /**
     * Anything other than a DynamicRangeProfiles makes this cast throw ClassCastException.
     */
    public DynamicRangeProfilesCompat(Object obj) {
        this.mProfiles = (DynamicRangeProfiles) obj;
    }

    public static Set convertProfiles(Set set) {
        // An empty input short-circuits to the shared empty set without allocating a HashSet.
        if (set.isEmpty()) {
            return Collections.emptySet();
        }
        HashSet hashSet = new HashSet(set.size());
        for (Long profile : (Set<Long>) set) {
            long longValue = profile;
            DynamicRange dynamicRange = (DynamicRange) DynamicRangeMapping.sProfileMap.get(profile);
            // A profile constant absent from the map is rejected by checkNotNull with its numeric
            // value in the message, so one unknown profile aborts the whole conversion.
            BundleUtils.checkNotNull(dynamicRange, "Dynamic range profile cannot be converted to a DynamicRange object: " + longValue);
            hashSet.add(dynamicRange);
        }
        // The result is read-only; callers cannot add ranges to it.
        return Collections.unmodifiableSet(hashSet);
    }

    @Override // camera.DynamicRangeProfilesImpl
    public final Set getRequestConstraints(DynamicRange dynamicRange) {
        Long profile = DynamicRangeMapping.toProfile(dynamicRange, this.mProfiles);
        // A range that toProfile cannot match against these profiles yields null and is rejected
        // here before the platform is queried.
        BundleUtils.checkState(profile != null, "DynamicRange is not supported: " + dynamicRange);
        return convertProfiles(this.mProfiles.getProfileCaptureRequestConstraints(profile.longValue()));
    }

    @Override // camera.DynamicRangeProfilesImpl
    public final DynamicRangeProfiles getDynamicRangeProfiles() {
        return this.mProfiles;
    }

    @Override // camera.DynamicRangeProfilesImpl
    public final Set getSupportedDynamicRanges() {
        return convertProfiles(this.mProfiles.getSupportedProfiles());
    }
}
