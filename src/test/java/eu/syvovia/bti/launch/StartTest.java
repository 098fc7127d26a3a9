package eu.syvovia.bti.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.activities.LanguageActivity;
import eu.galdarex.bgrouplibrary.activities.SplashActivity;
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.syvovia.bti.activities.MainActivity;

/** Job 1 and 33: the app starts from its launcher, as a user opens it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void backend() {
        backend.Backend.start();
    }

    private static List<String> startedFrom(Class<? extends Activity> launcher) {
        Host.bindServices();
        Robolectric.buildActivity(launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return started();
    }

    /** The screens started since the last call, in order. */
    private static List<String> started() {
        List<String> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void firstStartAsksForTheLanguage() {
        List<String> started = startedFrom(SplashActivity.class);
        assertTrue(started.toString(), started.contains(LanguageActivity.class.getName()));
        assertTrue(started.toString(), !started.contains(MainActivity.class.getName()));
    }

    @Test
    public void theLanguageDialogStoresTheFirstChoiceAndRestartsOnce() throws InterruptedException {
        CountryLanguageRepository saved = CountryLanguageRepository.getInstance(RuntimeEnvironment.getApplication());
        saved.countryCode = null;
        saved.languageCode = null;
        Host.bindServices();
        Robolectric.buildActivity(LanguageActivity.class).setup();
        // The company is reloaded for the stored choice; then the app starts afresh at the splash screen.
        assertTrue(JobTests.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        List<String> started = started();
        assertEquals("DE/de", saved.countryCode + "/" + saved.languageCode);
        assertEquals(started.toString(), 1, java.util.Collections.frequency(started, SplashActivity.class.getName()));
    }

    @Test
    public void withALanguageTheHomeTabsShowTextsFromTheBackend() throws InterruptedException {
        CountryLanguageRepository.getInstance(RuntimeEnvironment.getApplication())
                .saveCountryLanguage(RuntimeEnvironment.getApplication(), "DE", "de");
        List<String> started = startedFrom(SplashActivity.class);
        assertTrue(started.toString(), started.contains(MainActivity.class.getName()));

        // The application fetches the texts from the backend in the background.
        for (int i = 0; i < 100 && "tab_bar_category".equals(String.valueOf(LocalizationManager.localize("tab_bar_category"))); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = (TabLayout) JobTests.find(main.getWindow().getDecorView(), TabLayout.class::isInstance);
        assertEquals(4, tabs.getTabCount());
        String[] titles = new String[4];
        for (int i = 0; i < 4; i++) {
            titles[i] = String.valueOf(tabs.getTabAt(i).getText());
        }
        // The backend's German texts of tab_bar_customer_menu, _recommendations, _category and _easy_access.
        assertEquals("[Mein Shop, Empfehlungen, Sortiment, Schnellzugriff]", java.util.Arrays.toString(titles));
    }
}
