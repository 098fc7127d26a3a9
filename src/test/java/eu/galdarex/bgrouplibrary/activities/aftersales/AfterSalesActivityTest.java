package eu.galdarex.bgrouplibrary.activities.aftersales;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;
import eu.galdarex.bgrouplibrary.fragments.login.LoginFragment;

/** Job 22: a return of a delivered order starts at the backend and offers the order's articles. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesActivityTest {
    @Test
    public void returnOffersTheOrdersArticles() throws Exception {
        backend.Backend.start();
        Intent intent = new Intent().putExtra("code", "0000100001").putExtra("action_type", "RETOURE");
        AfterSalesActivity host = Robolectric.buildActivity(AfterSalesActivity.class, intent).setup().get();
        LoginFragment dialog = new LoginFragment();
        dialog.show(host.getSupportFragmentManager(), "login");
        idle();
        dialog.signIn("anna.berg@example.com", "Secret123", null, null);
        for (int i = 0; i < 100 && (AppUtils.loadUser() == null || AppUtils.loadUser().isAnonymous()); i++) idle();

        AfterSalesActivity activity = Robolectric.buildActivity(AfterSalesActivity.class, intent).setup().get();
        String texts = "";
        for (int i = 0; i < 100 && !texts.contains("Holzschraube"); i++) {
            idle();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 4000);
            texts = collect(root, new StringBuilder()).toString();
        }
        assertTrue(texts, texts.contains("Holzschraube") && texts.contains("HSS-Bohrer-Set"));
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StringBuilder collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
