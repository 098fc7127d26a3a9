/*
 * Starts MainActivity with a stored country and language so that it publishes its dynamic
 * shortcuts, and picks out the one with id shortcut_bookmarks. Then it replays that shortcut's
 * intent through SplashActivity and the MainActivity that splash starts. Finally it collects every
 * activity started after that and requires BookmarkListActivity to be among them.
 */
package eu.syvovia.bti.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.activities.SplashActivity;
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkListActivity;
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;
import eu.syvovia.bti.activities.MainActivity;

/** The home screen gets the app's shortcuts, and the bookmarks one opens the bookmark lists. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    @Test
    public void theBookmarksShortcutOpensTheBookmarkLists() {
        backend.Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // With a stored country and language, the splash screen goes on to MainActivity rather
        // than the language screen.
        CountryLanguageRepository.getInstance(app).saveCountryLanguage(app, "DE", "de");
        Host.bindServices();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShortcutInfo bookmarks = null;
        // If several shortcuts share the id, the last one wins; if none does, bookmarks stays null
        // and the assert below fails.
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            if (shortcut.getId().equals("shortcut_bookmarks")) {
                bookmarks = shortcut;
            }
        }
        assertNotNull(bookmarks);

        // The launcher starts the shortcut's intent: the splash screen hands its extra to the home screen.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SplashActivity.class, bookmarks.getIntent()).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, home).setup();
        // Runs the work MainActivity posted to the main looper, so its handling of the extra can
        // start the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> opened = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // String.valueOf turns an intent without a component into "null" instead of throwing;
            // the check below matches the class name inside the component's text.
            opened.add(String.valueOf(next.getComponent()));
        }
        // The list is the failure message, so a failing run shows what did open.
        assertTrue(opened.toString(), opened.toString().contains(BookmarkListActivity.class.getName()));
    }
}
