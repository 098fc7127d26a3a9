/*
 * Applies a user's consent choice for one consent type: it saves the choice to preferences under a
 * per-type key and switches the matching Firebase collection on or off. Crashlytics collection is
 * toggled directly. Analytics consent creates or tears down the shared FirebaseTracking analytics
 * instance and its status receiver. Maps and YouTube consent are only stored.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;
import android.content.IntentFilter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.common.MainApplication;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.core2.PreferencesStore;
import tracking.TrackingIds;

import eu.galdarex.bgrouplibrary.data.userconsent.CustomConsent;
import eu.galdarex.bgrouplibrary.data.userconsent.CustomConsentTypes;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;

public final class ConsentRepository extends BaseRepository {

	public static final RepositorySource DEFAULT = new RepositorySource(ContextFactoryRef.factory);

	public final PreferencesStore consentPreferences;

	public ConsentRepository(Context context) {

		super(context);
		this.consentPreferences = new PreferencesStore(context);
	}

	/**
	 * applies user consent status
	 *
	 * @param consent user consent
	 */
	public final void applyConsent(CustomConsent consent) {

		// A null status counts as refused, since only Boolean.TRUE yields true.
		boolean consentStatus = Boolean.TRUE.equals(consent.getStatus());

		CustomConsentTypes customConsent = consent.getCustomConsentTypes();
		// Without a consent type, nothing is stored or changed.
		if (customConsent != null) {
			switch (customConsent) {
				case CRASHLYTICS:
					this.consentPreferences.saveValue(consentStatus, "CRASHLYTICS_ALLOWED");
					FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(Boolean.valueOf(consentStatus));
					break;
				case ANALYTICS:
					this.consentPreferences.saveValue(consentStatus, "ANALYTICS_ALLOWED");
					// Withdrawal acts only when an instance exists: it stops and resets collection
					// and unregisters the log status receiver. Nulling the field lets a later
					// grant build a fresh instance.
					if (!consentStatus && FirebaseTracking.firebaseAnalytics != null) {
						// disable collection and drop the analytics instance
						FirebaseTracking.setConsentGranted(false);
						FirebaseTracking.firebaseAnalytics.setAnalyticsCollectionEnabled(false);
						FirebaseTracking.firebaseAnalytics.resetAnalyticsData();
						LocalBroadcastManager.getInstance(MainApplication.appInstance).unregisterReceiver(FirebaseTracking.receiver);
						FirebaseTracking.firebaseAnalytics = null;
					} else {
						// The second null check inside the lock on FirebaseTracking.class makes
						// concurrent grants through this path create and register only one
						// instance.
						if (consentStatus && FirebaseTracking.firebaseAnalytics == null) {
							MainApplication application = MainApplication.appInstance;
							synchronized (FirebaseTracking.class) {
								if (FirebaseTracking.firebaseAnalytics == null) {
									FirebaseTracking.firebaseAnalytics = FirebaseAnalytics.getInstance(application);
									FirebaseTracking.setCountryAndLanguage(application);
									LocalBroadcastManager.getInstance(application).registerReceiver(FirebaseTracking.receiver, new IntentFilter("BROADCAST_LOG_STATUS_CHANGED"));
									// The user id is set only when the instance is created. Later
									// user changes arrive as BROADCAST_LOG_STATUS_CHANGED
									// broadcasts to the registered receiver.
									FirebaseTracking.firebaseAnalytics.setUserId(TrackingIds.toTrackingId(MainApplication.restClient.resolveUserId(null)));
								}
							}
						}
						// Reached both on a grant and on a refusal with no instance. In the
						// refusal case the field is null, so nothing is enabled.
						if (FirebaseTracking.firebaseAnalytics != null) {
							FirebaseTracking.setConsentGranted(true);
							FirebaseTracking.firebaseAnalytics.setAnalyticsCollectionEnabled(true);
						}
					}
					break;
				case MAPS:
					this.consentPreferences.saveValue(consentStatus, "MAPS_ALLOWED");
					break;
				case YOUTUBE:
					this.consentPreferences.saveValue(consentStatus, "YOUTUBE_ALLOWED");
					break;
			}
		}
	}
}
