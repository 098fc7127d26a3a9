// Stand-in for the Chartboost ad SDK (no registry serves it; ad services are not rebuilt): a consent signal and its value.
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent {
    public abstract String getPrivacyStandard();

    public abstract Object getConsent();
}
