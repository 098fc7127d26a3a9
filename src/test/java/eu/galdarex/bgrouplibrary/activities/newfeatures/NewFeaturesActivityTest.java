package eu.galdarex.bgrouplibrary.activities.newfeatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.databinding.ActivityNewAppFeaturesBinding;

/** Job 26: the what's new screen pages through the backend's newAppFeatures CMS page. */
@RunWith(RobolectricTestRunner.class)
public class NewFeaturesActivityTest {
    @Test
    public void showsOnePagePerNewFeature() throws Exception {
        backend.Backend.start();
        NewFeaturesActivity activity = Robolectric.buildActivity(NewFeaturesActivity.class).setup().get();
        ActivityNewAppFeaturesBinding binding = (ActivityNewAppFeaturesBinding) activity.backgroundHelper;
        for (int i = 0; i < 100 && binding.pager.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(binding.pager.getAdapter());
        assertEquals(1, binding.pager.getAdapter().getCount());
    }
}
