/*
 * Handles two broadcasts, chosen by mode. Mode 0 takes a push token, stores it in secure
 * preferences and keeps the server registration in step: a replaced token is unregistered and the
 * current one registered while a user is logged in. Any other mode sets the Joda-Time default zone
 * from the JVM's default TimeZone, so date handling follows a device zone change.
 */
package app.ui4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.MainApplication;
import app.core2.ServiceRepository;
import text.StringUtils;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.helper.SecurityHelper;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.JodaTimePermission;

public final class FirebaseTokenReceiver extends BroadcastReceiver {
    public final int mode;

    public FirebaseTokenReceiver(int i) {
        this.mode = i;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                String stringExtra = intent.getStringExtra("FIREBASE_TOKEN");
                // A missing or empty token is ignored, leaving the stored token and server
                // registration as they were.
                if (StringUtils.isNotEmpty(stringExtra)) {
                    SecurityHelper securityHelper = SecurityHelper.INSTANCE;
                    String stringFromSecureSharedPreferences = securityHelper.getStringFromSecureSharedPreferences("FIREBASE_TOKEN_GLOBAL", null);
                    // A new token is stored. A stored token that differs from it is unregistered
                    // on the server first. An identical token sends no unregister request.
                    if (stringFromSecureSharedPreferences == null || !stringFromSecureSharedPreferences.equals(stringExtra)) {
                        if (stringFromSecureSharedPreferences != null) {
                            ServiceRepository serviceRepository = MainApplication.restClient;
                            serviceRepository.sendControlRequest(R.string.path_push_token_unregister, stringFromSecureSharedPreferences, "unregisterFirebaseToken", serviceRepository.userInformation.getSecureAccessToken(serviceRepository.context));
                        }
                        securityHelper.setStringToSecureSharedPreferences("FIREBASE_TOKEN_GLOBAL", stringExtra);
                    }
                    // Registration is sent on every token broadcast while logged in, even when the
                    // token is unchanged; a logged-out user only has the token stored.
                    if (MainApplication.isUserLoggedIn()) {
                        ServiceRepository serviceRepository2 = MainApplication.restClient;
                        serviceRepository2.sendControlRequest(R.string.path_push_token_register, stringExtra, "registerFirebaseToken", serviceRepository2.userInformation.getSecureAccessToken(serviceRepository2.context));
                        return;
                    }
                    return;
                }
                return;
            default:
                intent.getStringExtra("time-zone");
                try {
                    // The zone is re-read from the JVM default rather than from the broadcast.
                    DateTimeZone zone = DateTimeZone.forTimeZone(TimeZone.getDefault());
                    SecurityManager securityManager = System.getSecurityManager();
                    // The Joda permission check runs only when a security manager is installed.
                    if (securityManager != null) {
                        securityManager.checkPermission(new JodaTimePermission("DateTimeZone.setDefault"));
                    }
                    // A null zone throws here and is swallowed by the catch below, leaving the
                    // previous Joda default in place.
                    if (zone == null) {
                        throw new IllegalArgumentException("The datetime zone must not be null");
                    }
                    DateTimeZone.setDefault(zone);
                    return;
                } catch (IllegalArgumentException e) {
                    return;
                }
        }
    }
}
