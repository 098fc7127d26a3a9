package app.ui4;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import eu.galdarex.bgrouplibrary.R;

public abstract class ToolbarActivity extends NotificationActivity {
    public abstract String getScreenTitle();

    /**
     * Setup runs only while R() returns null. The title is set only if R() is non-null after
     * T(...).
     */
    public final void initToolbar() {
        if (R() != null) {
            return;
        }
        T((Toolbar) findViewById(R.id.toolbarMainLayout));
        h.a_2 actionBar = R();
        if (actionBar != null) {
            actionBar.r(true);
            setTitle(getScreenTitle());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // This one item id is consumed after M(); all others go to the superclass.
        if (menuItem.getItemId() == 16908332) {
            M();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
