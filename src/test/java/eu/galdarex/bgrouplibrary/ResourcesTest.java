/*
 * Runs under Robolectric with a plain Application, so no app start-up code is involved; the single
 * test builds ScannerFocusView directly and checks the id of its focus view.
 */
package eu.galdarex.bgrouplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import eu.galdarex.bgrouplibrary.views.ScannerFocusView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void appLayoutInflatesAndItsViewIsFoundUnderThePinnedId() {
        Context context = RuntimeEnvironment.getApplication();
        // Fails first if the hard-coded id no longer names view_scanner_focus.
        assertEquals("view_scanner_focus", context.getResources().getResourceEntryName(2131624473));

        ScannerFocusView view = new ScannerFocusView(context, null);

        assertNotNull(view.focusView);
        // A literal id is compared rather than R, so this breaks whenever the generated id
        // changes.
        assertEquals(2131428445, view.focusView.getId());
    }
}
