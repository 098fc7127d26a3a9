/*
 * Builds the licences screen and waits until its list adapter has rows. It then lays the list out
 * at a fixed size so those rows exist as views, and gathers every TextView's text recursively. The
 * assertions search that text for a library name and a licence name, and also check that the
 * content view is visible and the title is set.
 */
package eu.galdarex.bgrouplibrary.activities.licenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.R;

/** The licences screen lists the libraries of the asset licenses/libraries.json. */
@RunWith(RobolectricTestRunner.class)
public class LicensesActivityTest {
    @Test
    public void listsTheLibrariesAndLicenceTexts() throws Exception {
        LicensesActivity activity = Robolectric.buildActivity(LicensesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.licenses_list);
        // Up to 50 rounds of 100 ms, about 5 s, idling the main looper each time so work posted
        // back from loading can fill the adapter.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A RecyclerView only creates child views for rows that fit in its bounds, so the exact
        // 720×20000 size gives it room to bind many rows; without this layout it has no children
        // to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);

        StringBuilder texts = new StringBuilder();
        collect(list, texts);
        assertTrue(texts.toString(), texts.indexOf("Material Components for Android") >= 0);
        assertTrue(texts.toString(), texts.indexOf("Apache License") >= 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        assertEquals("legal_information", String.valueOf(activity.getSupportActionBar().getTitle()));
    }

    /**
     * Depth-first walk that appends each TextView's text and a newline, visiting a ViewGroup's
     * children in index order.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
