// Stand-in for the Chartboost ad SDK (no registry serves it): the LGPD consent signal.
package com.chartboost.sdk.privacy.model;

public final class LGPD extends DataUseConsent {
    private final boolean allowed;

    public LGPD(boolean allowed) {
        this.allowed = allowed;
    }

    @Override
    public String getPrivacyStandard() { return "lgpd"; }

    @Override
    public Object getConsent() { return allowed; }
}
