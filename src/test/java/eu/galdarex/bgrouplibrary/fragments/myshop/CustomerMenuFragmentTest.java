package eu.galdarex.bgrouplibrary.fragments.myshop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.R;
import eu.syvovia.bti.activities.MainActivity;

/** Job 4: the "My shop" tab shows the dashboard tiles that the tile loaders find available. */
@RunWith(RobolectricTestRunner.class)
public class CustomerMenuFragmentTest {
    @Test
    public void showsTheAvailableTiles() throws Exception {
        backend.Backend.start();
        eu.syvovia.bti.launch.Host.bindServices();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView tiles = null;
        String texts = "";
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            tiles = root.findViewById(R.id.customerMenuRV);
            if (tiles != null && tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0) break;
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        texts = collect(tiles, new StringBuilder()).toString();
        assertTrue(texts, tiles.getAdapter().getItemCount() > 0);
    }

    private static StringBuilder collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
