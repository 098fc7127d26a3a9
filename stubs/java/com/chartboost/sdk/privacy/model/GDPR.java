// Stand-in for the Chartboost ad SDK (no registry serves it): the GDPR consent signal.
package com.chartboost.sdk.privacy.model;

public final class GDPR extends DataUseConsent {
    public enum GDPR_CONSENT { NON_BEHAVIORAL, BEHAVIORAL }

    private final GDPR_CONSENT consent;

    public GDPR(GDPR_CONSENT consent) {
        this.consent = consent;
    }

    @Override
    public String getPrivacyStandard() { return "gdpr"; }

    @Override
    public Object getConsent() { return consent; }
}
