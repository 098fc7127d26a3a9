package app.ui4;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

public abstract class ToolbarActivity extends NotificationActivity {
    private ProgressDialog progressDialog;

    public abstract String getScreenTitle();

    /** A blocking progress dialog until hideProgressDialog; while one shows, another call keeps it. */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, LocalizationManager.localize("common_loading").toString(), true, false);
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Back, from the key or the toolbar's arrow. A screen with steps overrides it to go back one step. */
    public void handleBack() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /** The toolbar's up arrow; it goes back unless a screen overrides it. */
    public void onToolbarNavigateUp() {
        onBackPressed();
    }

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
        // This one item id (home) goes up; all others go to the superclass.
        if (menuItem.getItemId() == 16908332) {
            onToolbarNavigateUp();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
