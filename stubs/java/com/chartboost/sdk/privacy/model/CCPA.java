// Stand-in for the Chartboost ad SDK (no registry serves it): the CCPA consent signal.
package com.chartboost.sdk.privacy.model;

public final class CCPA extends DataUseConsent {
    public enum CCPA_CONSENT { OPT_OUT_SALE, OPT_IN_SALE }

    private final CCPA_CONSENT consent;

    public CCPA(CCPA_CONSENT consent) {
        this.consent = consent;
    }

    @Override
    public String getPrivacyStandard() { return "us_privacy"; }

    @Override
    public Object getConsent() { return consent; }
}
