// Stand-in for the Chartboost ad SDK (no registry serves it; ad services are not rebuilt): accepts the consent signals the
// app sets and keeps the latest one per privacy standard.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.privacy.model.DataUseConsent;

import java.util.HashMap;
import java.util.Map;

public final class Chartboost {
    private static final Map<String, DataUseConsent> CONSENTS = new HashMap<>();

    private Chartboost() {
    }

    public static synchronized void addDataUseConsent(Context context, DataUseConsent consent) {
        CONSENTS.put(consent.getPrivacyStandard(), consent);
    }

    public static synchronized DataUseConsent getDataUseConsent(Context context, String privacyStandard) {
        return CONSENTS.get(privacyStandard);
    }
}
