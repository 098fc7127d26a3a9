/*
 * Tracks Firebase messaging's auto-init setting and answers whether it is enabled. isEnabled runs
 * initialize first. On the first run, initialize caches the flag found in shared preferences or,
 * failing that, in the manifest metadata. When neither holds the flag, it queues a RequestCounter
 * on the dispatcher kept in callback. With no cached flag, isEnabled falls back to the app
 * holder's data collection setting. The other constructors only fill fields, and what each field
 * holds depends on the constructor used.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.cache.Cache;
import app.core.Callback;
import app.core.Options;
import app.core.PropertyName;
import app.dispatch.Dispatcher;
import app.events.RequestCounter;
import app.io.StateSnapshot;
import app.keys.Key;
import app.registry.Registry;
import app.ui.StringDecoder;
import app.util.ManifestFlag;
import app.util2.AppHolder;

/**
 * The library roles that the shrinker merged into AutoInitState: Firebase messaging's auto-init
 * flag and the state holders built from its other constructors. Nothing in the app uses them, so
 * this stays out of the build.
 */
public final class LibraryAutoInitState {
    public boolean initialized;
    /**
     * Typed as Object because each constructor stores something different here. initialize casts
     * it to Dispatcher when no flag is found, so it must be one in that case.
     */
    public final Object callback;
    public Serializable cachedValue;
    public Object messaging;
    public Object cache;

    public LibraryAutoInitState(Object callback, Serializable cachedValue, Serializable messaging, Object cache, boolean initialized) {
        this.callback = callback;
        this.cache = cachedValue;
        this.cachedValue = messaging;
        this.messaging = cache;
        this.initialized = initialized;
    }

    public LibraryAutoInitState(StringDecoder callback, StringDecoder cachedValue, boolean initialized, ArrayList messaging, List cache) {
        this.callback = callback;
        this.cache = cachedValue;
        this.initialized = initialized;
        this.cachedValue = messaging;
        this.messaging = cache;
    }

    public LibraryAutoInitState(StringDecoder callback, ArrayList cachedValue, List messaging) {
        this(callback, null, false, cachedValue, messaging);
    }

    public LibraryAutoInitState(Cache cache, Object callback, boolean initialized) {
        this.cache = cache;
        this.callback = callback;
        this.initialized = initialized;
    }

    public LibraryAutoInitState(LibraryAutoInitState previous, StateSnapshot snapshot, Options options) {
        this.cache = previous;
        this.callback = options;
        this.initialized = snapshot.initialized;
        this.cachedValue = snapshot.cachedValue;
        this.messaging = snapshot.messaging;
    }

    public LibraryAutoInitState(FirebaseMessaging messaging, Registry callback) {
        this.messaging = messaging;
        this.callback = callback;
    }

    /**
     * A null propertyName, or one whose value is null, gives a null key instead of a Key built
     * from null.
     */
    public static LibraryAutoInitState create(final Callback callback, final PropertyName propertyName, final ManifestFlag cacheProvider, final boolean initialized) {
        final String value = (propertyName == null) ? null : propertyName.value;
        return new LibraryAutoInitState(callback, (value == null) ? null : new Key(value), cacheProvider, null, initialized);
    }

    public Boolean readManifestFlag() {
        AppHolder appHolder = ((FirebaseMessaging) this.messaging).a_3;
        // The holder must be initialized before its context is read.
        appHolder.ensureInitialized();
        final Context applicationContext = appHolder.context;
        final SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        // A stored preference wins over the manifest. contains is checked first because getBoolean
        // alone cannot tell a stored false from a missing key.
        if (sharedPreferences.contains("auto_init")) {
            return sharedPreferences.getBoolean("auto_init", false);
        }
        try {
            final PackageManager packageManager = applicationContext.getPackageManager();
            if (packageManager != null) {
                final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext.getPackageName(), 128);
                if (applicationInfo != null) {
                    final BaseBundle metaData = applicationInfo.metaData;
                    if (metaData != null && metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                        // The manifest value is used only when the metadata bundle exists and has
                        // the key. Otherwise the method falls through to null.
                        return applicationInfo.metaData.getBoolean("firebase_messaging_auto_init_enabled");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {}
        // Null means neither the preferences nor the manifest hold an explicit flag.
        return null;
    }

    /**
     * initialized is set even when the read gives null. So the preferences and manifest are read
     * at most once per instance, and the dispatcher gets at most one RequestCounter from it. The
     * method is synchronized, so two callers cannot both do the read.
     */
    public synchronized void initialize() {
        if (!this.initialized) {
            // Without an explicit setting, follow later changes through the dispatcher
            if ((this.cachedValue = this.readManifestFlag()) == null) {
                this.cache = new RequestCounter(27);
                final Dispatcher dispatcher = (Dispatcher) this.callback;
                dispatcher.enqueue(dispatcher.target, this.cache);
            }
        }
        this.initialized = true;
    }

    public synchronized boolean isEnabled() {
        this.initialize();
        final Boolean b = (Boolean)this.cachedValue;
        // Example: with no preference and no manifest key, cachedValue stays null and the result
        // is the holder's data collection setting. A stored true returns true without asking the
        // holder.
        return (b != null) ? ((boolean)b) : ((FirebaseMessaging) this.messaging).a_3.isDataCollectionEnabled();
    }
}
