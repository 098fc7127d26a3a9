// Stand-in for Firebase Cloud Messaging's entry point. The served library needs Google Play services and Google's servers
// for its registration token, which neither the JVM nor Robolectric has: this one keeps a random token per install in the
// app's preferences and hands it to the app's messaging service on creation, as FCM does.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private static final Map<String, FirebaseMessaging> instancesByApp = new HashMap<>();

    private final Context context;
    private final String prefsName;
    private boolean autoInitEnabled = true;

    private FirebaseMessaging(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(currentApplication(), "com.google.android.gms.appid");
        }
        return instance;
    }

    /** The messaging of a named app: its own token, kept apart from the default one's. */
    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        FirebaseMessaging messaging = instancesByApp.get(app.getName());
        if (messaging == null) {
            messaging = new FirebaseMessaging(app.getApplicationContext(), "com.google.android.gms.appid." + app.getName());
            instancesByApp.put(app.getName(), messaging);
        }
        return messaging;
    }

    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application in this process", e);
        }
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /** The install's registration token, made (and announced to the messaging service) on first use. */
    public synchronized Task<String> getToken() {
        String token = prefs().getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("token", token).apply();
            Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).setPackage(context.getPackageName()).putExtra("token", token);
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName()), 0);
            if (!services.isEmpty()) {
                intent.setClassName(context.getPackageName(), services.get(0).serviceInfo.name);
                context.startService(intent);
            }
        }
        return Tasks.forResult(token);
    }

    /** Drops the token; the next getToken makes a new one. */
    public synchronized Task<Void> deleteToken() {
        prefs().edit().remove("token").apply();
        return Tasks.forResult(null);
    }
}
