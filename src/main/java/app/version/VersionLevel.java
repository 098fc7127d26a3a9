/*
 * Enum with the three constants MAJOR, MINOR and PATCH, plus a companion object and a default
 * value delegate built by ViewHelpers.createSafeLazy from ResultHolder.instance.
 */
package app.version;

import app.view.util.ViewHelpers;

import com.usercentrics.sdk.models.api.ApiSettingsVersion$Companion;

public enum VersionLevel {
    MAJOR,
    MINOR,
    PATCH;

    public static final ApiSettingsVersion$Companion Companion = new ApiSettingsVersion$Companion();
    public static final Object defaultValue$delegate = ViewHelpers.createSafeLazy(ResultHolder.instance);
}
