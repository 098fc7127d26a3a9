package eu.galdarex.bgrouplibrary.activities.cms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 25: the CMS page screen shows the components of the backend's home page. */
@RunWith(RobolectricTestRunner.class)
public class CmsContentPageActivityTest {
    @Test
    public void showsTheHomePageComponents() throws Exception {
        backend.Backend.start();
        CmsContentPageActivity activity = Robolectric.buildActivity(CmsContentPageActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        String texts = "";
        for (int i = 0; i < 100 && !texts.contains("Willkommen"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 4000);
            texts = collect(root, new StringBuilder()).toString();
        }
        assertTrue(texts, texts.contains("Willkommen"));
        assertTrue(texts, texts.contains("Befestigungstechnik"));
    }

    private static StringBuilder collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
