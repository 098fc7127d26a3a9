/*
 * Routes an app launch. Without a valid default locale and without a configured language, it opens
 * LanguageActivity and stops. Otherwise, when asked to clear caches, it keeps only still-valid
 * cached categories, removes USE_NET_PRICE, resets the planned order and clears the bookmark
 * refresh flag. It may then broadcast a logout and start MainActivity with a login-dialog flag and
 * at most one shortcut extra. Finally it hands the launch intent to IntentProcessor and finishes.
 */
package eu.galdarex.bgrouplibrary.activities;

import app.dispatch.CompatUtils;

import intents.IntentProcessor;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import eu.syvovia.bti.activities.MainActivity;
import eu.galdarex.bgrouplibrary.data.plannedorder.PlannedOrder;
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository;
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;

import app.common.MainApplication;

import app.appcompat.BaseAppCompatActivity;

import app.cache.CacheEntry;
import account.NetPriceConfig;

import java.io.Serializable;

public class SplashActivity extends BaseAppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CountryLanguageRepository languageRepository = CountryLanguageRepository.getInstance(getApplicationContext());
        // Both conditions must hold to divert to the language screen. finish removes the splash,
        // so going back from LanguageActivity does not return to it.
        if (!languageRepository.defaultLocale.valid && !languageRepository.isLanguageConfigured(this)) {
            startActivity(new Intent(this, LanguageActivity.class));
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent.getBooleanExtra("extra.clear.caches", false)) {
            String cachedCategories = NetPriceConfig.preferences.getString("CATEGORIES_K_ALL", null);
            Gson gson = NetPriceConfig.gson;
            CacheEntry entry = gson.fromJson(cachedCategories, CacheEntry.class);
            Serializable categories;
            // A cache entry counts while createdAt plus lifetime is later than now: createdAt 1000
            // with lifetime 500 is kept at 1400 but not at 1500. A missing preference gives a null
            // entry from Gson. A failed class lookup or parse gives null categories, so nothing is
            // saved again.
            if (entry != null && entry.createdAt + entry.lifetime > System.currentTimeMillis()) {
                try {
                    categories = (Serializable) gson.fromJson(entry.json, Class.forName(entry.className));
                } catch (Exception e) {
                    categories = null;
                }
            } else {
                categories = null;
            }
            if (categories != null) {
                CompatUtils.saveCategoriesCache(categories, Long.MIN_VALUE);
            }
            NetPriceConfig.preferences.edit().remove("USE_NET_PRICE").apply();
            new PlannedOrder(MainApplication.appInstance).reset();
            BookmarkRepository.Companion.getInstance(MainApplication.appInstance).clearRefreshFlag();
        }
        // Read before broadcastLogout, so the login-dialog flag reflects the session present at
        // launch; it is true only for a logged-in user whose intent forces logout.
        boolean loggedIn = MainApplication.isUserLoggedIn();
        if (getIntent().getBooleanExtra("extra.force.logout", false)) {
            MainApplication.broadcastLogout();
        }
        Intent mainIntent = new Intent();
        String packageName = getPackageName();
        String canonicalName = MainActivity.class.getCanonicalName();
        mainIntent.setComponent(new ComponentName(packageName, canonicalName));
        mainIntent.putExtra("extra.present.login.dialog",
                loggedIn && getIntent().getBooleanExtra("extra.force.logout", false));
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            String scannerExtra = "SCANNER_BY_SHORTCUT";
            if (launchIntent.getStringExtra("SCANNER_BY_SHORTCUT") != null) {
                launchIntent.removeExtra("SCANNER_BY_SHORTCUT");
            } else {
                scannerExtra = null;
            }
            String bookmarkExtra = "BOOKMARK_BY_SHORTCUT";
            if (launchIntent.getStringExtra("BOOKMARK_BY_SHORTCUT") != null) {
                launchIntent.removeExtra("BOOKMARK_BY_SHORTCUT");
            } else {
                bookmarkExtra = null;
            }
            String chemicalExtra = null;
            if (launchIntent.getStringExtra("CHEMICAL_DB__BY_SHORTCUT") != null) {
                launchIntent.removeExtra("CHEMICAL_DB__BY_SHORTCUT");
                chemicalExtra = "CHEMICAL_DB__BY_SHORTCUT";
            }
            // Each shortcut extra is removed from the launch intent once seen. firstOrNull then
            // keeps the first non-null in scanner, bookmark, chemical order. With scanner and
            // chemical both present, only the scanner key is forwarded, as both key and value.
            String shortcutExtra = CollectionsKt.firstOrNull(
                    ArraysKt.filterNotNull(new String[]{scannerExtra, bookmarkExtra, chemicalExtra}));
            if (shortcutExtra != null) {
                mainIntent.putExtra(shortcutExtra, shortcutExtra);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        startActivity(mainIntent);
        // getIntent returns the same object as launchIntent, so IntentProcessor receives it
        // without the shortcut extras removed above.
        IntentProcessor.process(this, getIntent());
        finish();
    }
}
