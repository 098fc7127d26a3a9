/*
 * Marks an app update in the new-feature preferences, starts the home screen, and checks that it
 * launched NewFeaturesActivity and that its side menu holds an item of type 11. It then builds
 * that activity from the captured intent. Next it waits until the pager is visible. Finally it
 * checks the pager's three pages and the localized title.
 */
package eu.galdarex.bgrouplibrary.activities.newfeatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sidemenu.SideMenuItem;
import eu.galdarex.bgrouplibrary.databinding.ActivityNewAppFeaturesBinding;
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.syvovia.bti.activities.MainActivity;
import eu.syvovia.bti.launch.Host;
import newfeature.NewFeaturePreferences;

/** After an update the home screen opens the what's new screen, which pages through the backend's newAppFeatures page. */
@RunWith(RobolectricTestRunner.class)
public class NewFeaturesActivityTest {
    @Test
    public void afterAnUpdateTheHomeScreenShowsOnePagePerNewFeature() throws Exception {
        backend.Backend.start();
        CountryLanguageRepository.getInstance(RuntimeEnvironment.getApplication()).saveCountryLanguage(RuntimeEnvironment.getApplication(), "DE", "de");
        // commit() writes synchronously, so the flag is stored before MainActivity reads the
        // preferences during setup.
        NewFeaturePreferences.getNewFeaturePreferences().edit().putBoolean("NEW_FEATURE_SCREEN_UPDATE_HAPPENED", true).commit();
        Host.bindServices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent opened = null;
        // Drains every started intent in order and keeps the last one aimed at
        // NewFeaturesActivity; any other launch from the home screen is skipped.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            opened = next.getComponent() != null && next.getComponent().getClassName().equals(NewFeaturesActivity.class.getName()) ? next : opened;
        }
        assertTrue(opened != null);
        // The side menu offers the screen too.
        boolean inMenu = false;
        for (Object item : main.sideMenuAdapter.items) {
            inMenu |= item instanceof SideMenuItem && ((SideMenuItem) item).getItemType() == 11;
        }
        assertTrue(inMenu);

        NewFeaturesActivity activity = Robolectric.buildActivity(NewFeaturesActivity.class, opened).setup().get();
        // The backgroundHelper field is cast to the view binding to reach the pager.
        ActivityNewAppFeaturesBinding binding = (ActivityNewAppFeaturesBinding) activity.backgroundHelper;
        View root = activity.getWindow().getDecorView();
        // Up to 100 rounds of 100 ms: idling the looper delivers the loaded page, and measuring
        // and laying out the decor view at 1080×2000 each round gives the pager and its pages a
        // size.
        for (int i = 0; i < 100 && binding.pager.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2000);
        }
        assertEquals(View.VISIBLE, binding.pager.getVisibility());
        assertEquals(3, binding.pager.getAdapter().getCount());
        assertEquals(LocalizationManager.localize("new_app_features_title").toString(), String.valueOf(activity.getSupportActionBar().getTitle()));
    }
}
