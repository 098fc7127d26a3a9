/*
 * Value object bundling merged services, merged settings and the updated essential and
 * non-essential service lists, with field-by-field equality, hashing and text form. The fields are
 * final, but the lists themselves can still change.
 */
package services;

import settings.Settings;

import java.util.ArrayList;

public final class MergedServicesSettings {
    public final Settings mergedSettings;
    public final ArrayList mergedServices;
    public final ArrayList updatedEssentialServices;
    public final ArrayList updatedNonEssentialServices;

    public MergedServicesSettings(ArrayList mergedServices, Settings mergedSettings, ArrayList updatedEssentialServices, ArrayList updatedNonEssentialServices) {
        this.mergedServices = mergedServices;
        this.mergedSettings = mergedSettings;
        this.updatedEssentialServices = updatedEssentialServices;
        this.updatedNonEssentialServices = updatedNonEssentialServices;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MergedServicesSettings)) {
            return false;
        }
        MergedServicesSettings mergedSettingsResult = (MergedServicesSettings) other;
        // All four fields are compared with equals, so every field must be non-null.
        return this.mergedServices.equals(mergedSettingsResult.mergedServices) && this.mergedSettings.equals(mergedSettingsResult.mergedSettings) && this.updatedEssentialServices.equals(mergedSettingsResult.updatedEssentialServices) && this.updatedNonEssentialServices.equals(mergedSettingsResult.updatedNonEssentialServices);
    }

    public final int hashCode() {
        // The hash is ((services * 31 + settings) * 31 + essential) * 31 + nonEssential. For
        // example, hashes 1, 2, 3 and 4 give ((33 * 31 + 3) * 31) + 4 = 31810.
        return this.updatedNonEssentialServices.hashCode() + ((this.updatedEssentialServices.hashCode() + ((this.mergedSettings.hashCode() + (this.mergedServices.hashCode() * 31)) * 31)) * 31);
    }

    public final String toString() {
        // Each field appears in constructor order as name=value, inside one pair of parentheses.
        return "MergedServicesSettings(mergedServices=" + this.mergedServices + ", mergedSettings=" + this.mergedSettings + ", updatedEssentialServices=" + this.updatedEssentialServices + ", updatedNonEssentialServices=" + this.updatedNonEssentialServices + ')';
    }
}
