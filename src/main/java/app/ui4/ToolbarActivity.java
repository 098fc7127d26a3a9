package app.ui4;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import eu.galdarex.bgrouplibrary.R;

public abstract class ToolbarActivity extends NotificationActivity {
    public abstract String getScreenTitle();

    /**
     * Setup runs only while getSupportActionBar() returns null. The title is set only if there is
     * an action bar after setSupportActionBar(...).
     */
    public final void initToolbar() {
        if (getSupportActionBar() != null) {
            return;
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarMainLayout));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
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
        // This one item id (home) goes back; all others go to the superclass.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
